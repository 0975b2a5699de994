/*
 * The SDK's log: info and debug lines until the server's log switch turns them off (isDebug
 * with anything but 1), errors always.
 */
package com.zentavo.mobile.log;

import android.util.Log;

public class SGLog {
    private static final String TAG = "zentavo";
    private static boolean debug = true;

    public static void isDebug(int logsSwitch) {
        debug = logsSwitch == 1;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, "" + msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, "" + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
