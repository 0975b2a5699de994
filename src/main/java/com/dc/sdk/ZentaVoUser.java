/*
 * User adapter that sends login, logout, exit and role-data calls to the ZentaVoSDK singleton;
 * constructing it registers the SDK's activity callbacks through initSDK with DCSDK's parameters.
 */
package com.dc.sdk;

import android.app.Activity;

import com.dc.sdk.utils.Arrays;

public class ZentaVoUser extends DCUserAdapter {
    private String[] supportedMethods = new String[]{"login", "exit", "submitExtraData", "logout"};//需要定制实现接口的方法列表

    public ZentaVoUser(Activity context) {
        ZentaVoSDK.getInstance().initSDK(DCSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        ZentaVoSDK.getInstance().login();
    }

    @Override
    public void logout() {
        ZentaVoSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        ZentaVoSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        ZentaVoSDK.getInstance().submitExtraData(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // True only for the four names in supportedMethods.
        return Arrays.contain(supportedMethods, methodName);
    }
}
