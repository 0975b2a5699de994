/*
 * Device information for the game: init keeps the activity and reads the model, the system
 * version and the device id that the game's calls ask for.
 */
package com.game.core;

import android.app.Activity;
import android.os.Build;

import com.dc.sdk.utils.GUtils;

public class GameHelper {
    private static Activity sActivity;
    private static String sDeviceInfo;

    public static void init(Activity activity) {
        sActivity = activity;
        sDeviceInfo = Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + GUtils.getDeviceID(activity);
    }
}
