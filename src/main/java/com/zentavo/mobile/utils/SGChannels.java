/*
 * Channel hooks that the server can switch on ("init", "exitGame"); this build carries no channel
 * SDK behind them, so each one only logs that it ran.
 */
package com.zentavo.mobile.utils;

import android.content.Context;

import com.zentavo.mobile.log.SGLog;

public class SGChannels {
    private static SGChannels instance;

    public static SGChannels getInstance(Context context) {
        if (instance == null) {
            instance = new SGChannels();
        }
        return instance;
    }

    public void init() {
        SGLog.i("channel init");
    }

    public void exitGame() {
        SGLog.i("channel exitGame");
    }
}
