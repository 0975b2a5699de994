/*
 * Server calls of the custom activity shown in the floating menu.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.sdk.net.SGRequestCallback;

public class CustomActService extends BaseService {
    private static CustomActService instance;

    /**
     * Created on first call and reused, and kept apart from BaseService's own instance.
     */
    public static CustomActService getInstance() {
        if (instance == null) {
            instance = new CustomActService();
        }
        return instance;
    }

    public void getCustomAct(Context context, String flag, SGRequestCallback callback) {
        // Sends only the common parameters. The reply text reaches the callback under flag on the
        // main thread, or "" on failure.
        request(context, "/sdk/activity/getCustomAct", params(), flag, callback);
    }

    public void getAmassPaySet(Context context, String flag, SGRequestCallback callback) {
        request(context, "/sdk/activity/getAmassPaySet", params(), flag, callback);
    }
}
