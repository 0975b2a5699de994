/*
 * The web view of the SDK's web dialogs.
 */
package com.zentavo.mobile.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SGWebview extends WebView {
    public SGWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
