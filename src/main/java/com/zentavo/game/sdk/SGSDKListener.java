/*
 * Listener that SGSDK reports to; SGConnectSDK turns these reports into SGSDKCallBack calls.
 */
package com.zentavo.game.sdk;

import com.zentavo.sdk.net.model.LoginReturn;

public interface SGSDKListener {
    void onResult(int resultCode, String msg);

    void onInitResult(SGInitResult result);

    void onLoginResult(String result);

    void onAuthResult(LoginReturn loginReturn);

    void onLogout();

    void onPayResult(SGPayResult result);
}
