/*
 * Stand-in for the one-click phone verification SDK (a sign-in service, not rebuilt here): init
 * answers at once that verification is not available on this device.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(-1, "verification not available");
    }
}
