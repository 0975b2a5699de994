/*
 * Reads the SDK's settings from the application's manifest meta-data: 0 or null when a key is
 * missing.
 */
package com.zentavo.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Both readers share one lookup of the application's meta-data Bundle, done again on every call
 * without caching.
 */
public class SGHttpUtils {
    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            // Any failure of the lookup is swallowed and treated the same as a manifest with no
            // meta-data.
            return null;
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        Bundle bundle = metaData(context);
        // Bundle.getInt also returns 0 when the key holds a non-integer value, such as a string.
        return bundle == null ? 0 : bundle.getInt(key);
    }

    public static String getStringFromMateData(Context context, String key) {
        Bundle bundle = metaData(context);
        return bundle == null ? null : bundle.getString(key);
    }
}
