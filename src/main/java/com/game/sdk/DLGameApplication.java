/*
 * Application subclass that forwards onCreate, attachBaseContext, onTerminate and
 * onConfigurationChanged to the DCSDK singleton, each after the parent's handling, and starts the
 * analytics SDK at creation.
 */
package com.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.dc.sdk.DCApplication;
import com.dc.sdk.DCSDK;
import com.game.analytics.AnalyticsFC;

public class DLGameApplication extends DCApplication {
    public void onCreate() {
        super.onCreate();
        DCSDK.getInstance().onAppCreate(this);
        // Analytics starts after DCSDK has received onAppCreate.
        AnalyticsFC.SDK.initSDK(DLGameApplication.this, "YOUR_ANALYTICS_APP_KEY", "mint_android");
    }

    public void attachBaseContext(Context base) {
        // The base context is attached by the parent first, so DCSDK receives an application that
        // already has one.
        super.attachBaseContext(base);
        DCSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    public void onTerminate() {
        super.onTerminate();
        DCSDK.getInstance().onTerminate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DCSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
