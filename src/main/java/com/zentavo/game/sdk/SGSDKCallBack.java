/*
 * What the SDK reports to the game's side: init 0 = success, logout -81 = logged out, pay -62 =
 * paid and -61 = failed. onInitUserPluginResult gets 33 when a channel user plugin started and 34
 * when there is none; by default it is ignored.
 */
package com.zentavo.game.sdk;

import com.zentavo.game.sdk.verify.SGToken;

public abstract class SGSDKCallBack {
    public abstract void onInitResult(int code);

    public abstract void onPermissionsResult(int code);

    public abstract void onLoginResult(SGToken token);

    public abstract void onLogoutResult(int code);

    public abstract void onExit();

    public abstract void onLoginCancel();

    public abstract void onPayResult(int code);

    public void onInitUserPluginResult(int code) {
    }
}
