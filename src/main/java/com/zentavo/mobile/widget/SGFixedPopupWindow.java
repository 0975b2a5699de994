/*
 * The popup window that holds the floating button.
 */
package com.zentavo.mobile.widget;

import android.widget.PopupWindow;

public class SGFixedPopupWindow extends PopupWindow {
}
