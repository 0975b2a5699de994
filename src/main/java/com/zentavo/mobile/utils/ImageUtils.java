/*
 * The SDK's shared preferences (file "zentavo_sdk"), read with "", 0 or false as defaults, and the
 * dp-to-pixel conversion.
 */
package com.zentavo.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ImageUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("zentavo_sdk", Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringKeyForValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static int getIntKeyForValue(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
