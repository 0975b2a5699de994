/*
 * Listeners of the account dialogs.
 */
package com.zentavo.mobile;

public class SGListeners {
    public interface OnChangePwdUsePhoneListener {
        void onChangePwdUsePhoneListener();
    }
}
