/*
 * A device id that needs no permission: a name-based UUID of the build's hardware fields, the
 * same on every call on one device.
 */
package com.dc.sdk.utils;

import android.os.Build;

import java.util.UUID;

public class DeviceUtils {
    public static String getUniqueDeviceId() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
