/*
 * Holder of the third-platform user plugin, used when the server names a third platform as the
 * login. No third-platform login is packaged in this build, so init reports that none started,
 * it supports no call and its calls do nothing.
 */
package com.zentavo.game.sdk.plugin;

import android.app.Activity;

import com.zentavo.game.sdk.SGUserExtraData;

public class ZentaVoUser {
    private static ZentaVoUser instance;

    public static ZentaVoUser getInstance() {
        if (instance == null) {
            instance = new ZentaVoUser();
        }
        return instance;
    }

    public boolean init(Activity activity) {
        return false;
    }

    public boolean isSupport(String method) {
        return false;
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(SGUserExtraData extraData) {
    }
}
