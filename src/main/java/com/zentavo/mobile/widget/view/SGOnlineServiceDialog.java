/*
 * The online customer service: the service page the server configured, in a web view.
 */
package com.zentavo.mobile.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ImageUtils;

/**
 * Shows the online customer service page in a web view, and closes on the close button.
 */
public class SGOnlineServiceDialog extends SGSmallDialog {
    /**
     * Set in initView and read in update, so initView has to run before update or loadUrl would
     * fail on a null field.
     */
    private WebView mWebView;

    /**
     * type 1 opens the service page from the floating menu's customer service.
     */
    public SGOnlineServiceDialog(Activity activity, int type) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_online_service, null);
    }

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(SGR.id.sg_webview_online_service);
        // Pages that rely on scripts only work with JavaScript on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links open inside this web view and are not handed to an
        // outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        view.findViewById(SGR.id.sg_online_close_btn).setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
        // Reads the URL stored under "guestUrl" each time update runs, so it loads whatever value
        // is stored at that moment.
        mWebView.loadUrl(ImageUtils.getStringKeyForValue(getContext(), "guestUrl"));
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, so any click here closes the
        // dialog.
        dismiss();
    }
}
