/*
 * Stand-in for the Bugly crash-report SDK, which is not served: initCrashReport only records that
 * crash reporting was started, for which app id.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i("CrashReport", "crash reporting started for " + appId);
    }
}
