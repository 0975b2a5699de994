/*
 * Stand-in for the callback type of the OAID (advertising id) helper, whose provider SDK is not
 * served.
 */
package com.dc.sdk.utils.oaid;

public class Oaid {
    public interface AppIdsUpdater {
        void onIdsAvalid(boolean supported, String oaid, String vaid, String aaid);
    }
}
