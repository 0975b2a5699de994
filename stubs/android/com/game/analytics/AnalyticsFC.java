/*
 * Stand-in for the game's analytics SDK, which is not served: SDK.initSDK only records the app
 * key and channel it was started with.
 */
package com.game.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsFC {
    public static class SDK {
        private static String appKey;
        private static String channel;

        public static void initSDK(Context context, String key, String channelName) {
            appKey = key;
            channel = channelName;
            Log.i("AnalyticsFC", "analytics started: " + appKey + " / " + channel);
        }
    }
}
