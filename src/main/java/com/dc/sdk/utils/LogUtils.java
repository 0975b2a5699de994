/*
 * Debug switch of the channel layer, taken from the app's debuggable flag.
 */
package com.dc.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtils {
    private static boolean debugMode = false;

    public static boolean getDebugMode(Context context) {
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debugMode;
    }
}
