/*
 * Public entry of the SDK for the channel layer: application and activity events, init, login,
 * logout, exit, role data and payment, each handed to SGConnectSDK, SGControlCenter or SGSDK.
 */
package com.zentavo.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zentavo.game.sdk.SGPayParams;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.game.sdk.SGSDKCallBack;
import com.zentavo.game.sdk.SGUserExtraData;
import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;

/**
 * Singleton facade that adds no logic of its own: each method forwards its arguments to SGSDK,
 * SGConnectSDK or SGControlCenter, apart from printVersion and savePlatformType, which log and
 * write a preference. Application hooks go to SGSDK, activity events and game calls to
 * SGConnectSDK, and the listener form of logout to SGControlCenter.
 */
public class SGAPI {
    /**
     * Printed by printVersion as "zentavo sdk version 2.5.3".
     */
    public static final String VERSION = "2.5.3";
    private static SGAPI instance;

    /**
     * Lazily created without locking, so it should first be reached from one thread, such as the
     * main thread.
     */
    public static SGAPI getInstance() {
        if (instance == null) {
            instance = new SGAPI();
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        SGSDK.getInstance().onAppCreate(application);
    }

    /**
     * Android calls attachBaseContext before Application.onCreate, so the server domain is read
     * from the meta-data before onAppCreate stores the application.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        SGSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * Goes straight to SGSDK, unlike onConfigurationChanged below, which passes through
     * SGConnectSDK.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        SGSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void initSDK(Activity activity, SGSDKCallBack callBack) {
        SGConnectSDK.getInstance().initSDK(activity, callBack);
    }

    /**
     * Remembers the platform the SDK runs on (1 = the SDK's own login) until the server names a
     * third platform.
     */
    public void savePlatformType(Activity activity) {
        // Stores 1 under zentavo_platform_type on every call, overwriting any platform saved
        // earlier.
        ImageUtils.setSharePreferences(activity, "zentavo_platform_type", 1);
    }

    public void printVersion() {
        SGLog.i("zentavo sdk version " + VERSION);
    }

    public void login(Activity activity) {
        SGConnectSDK.getInstance().sdkLogin(activity, true);
    }

    public void logout(Activity activity) {
        SGConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * This overload hands the listener to SGControlCenter instead of calling
     * SGConnectSDK.sdkLogout like the one-argument form.
     */
    public void logout(Activity activity, ZentaVoCallBackListener.OnCallbackListener listener) {
        SGControlCenter.getInstance().logout(activity, listener);
    }

    public void exit(Activity activity) {
        SGConnectSDK.getInstance().sdkExit(activity);
    }

    public void submitExtendData(Activity activity, SGUserExtraData extraData) {
        SGConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    public void pay(Activity activity, SGPayParams params) {
        SGConnectSDK.getInstance().sdkPay(activity, params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        SGConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        SGConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        SGConnectSDK.getInstance().onStart();
    }

    public void onPause() {
        SGConnectSDK.getInstance().onPause();
    }

    public void onResume() {
        SGConnectSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent newIntent) {
        SGConnectSDK.getInstance().onNewIntent(newIntent);
    }

    public void onStop() {
        SGConnectSDK.getInstance().onStop();
    }

    public void onDestroy() {
        SGConnectSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        SGConnectSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SGConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
