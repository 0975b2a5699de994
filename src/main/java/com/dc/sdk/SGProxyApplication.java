/*
 * Application base that passes create, attach and configuration-change callbacks to SGAPI after
 * SGApplication's own handling, and keeps a static handle to itself.
 */
package com.dc.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zentavo.game.sdk.SGApplication;
import com.zentavo.mobile.SGAPI;

public class SGProxyApplication extends SGApplication {
    private static Application instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        SGAPI.getInstance().onAppCreate(this);
        // Set only here, so getApplication returns null until onCreate has run, including during
        // attachBaseContext.
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SGAPI.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGAPI.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    public static Application getApplication() {
        return instance;
    }
}
