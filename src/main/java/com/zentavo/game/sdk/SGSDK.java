/*
 * Core singleton of the SDK: it keeps the Application and the server domain set at attach time,
 * and passes results, logins and logouts to the one SGSDKListener. Activity events arrive here
 * through SGConnectSDK; no channel plugin of this build listens to them.
 */
package com.zentavo.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zentavo.game.sdk.plugin.ZentaVoUser;
import com.zentavo.game.sdk.utils.SGHttpUtils;
import com.zentavo.sdk.net.model.LoginReturn;
import com.zentavo.sdk.net.service.BaseService;

public class SGSDK {
    private static SGSDK instance;
    public Application application;
    /**
     * The server address from the ZENTAVO_DOMAIN meta-data; null until onAppAttachBaseContext.
     */
    public String domainInfo;
    private SGSDKListener listener;

    public static SGSDK getInstance() {
        if (instance == null) {
            instance = new SGSDK();
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        domainInfo = "" + SGHttpUtils.getStringFromMateData(base, "ZENTAVO_DOMAIN");
        BaseService.ZENTAVO_DOMAIN = domainInfo;
    }

    public void setSDKListener(SGSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the channel's user plugin (the third-platform login).
     */
    public void init(Activity activity) {
        if (ZentaVoUser.getInstance().init(activity)) {
            onResult(33, "init userPlugin");
        } else {
            onResult(34, "not init userPlugin");
        }
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(LoginReturn loginReturn) {
        if (listener != null) {
            listener.onAuthResult(loginReturn);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
