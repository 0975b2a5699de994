/*
 * The device id the SDK sends: the one the server issued at activation, else the channel layer's
 * device id.
 */
package com.zentavo.mobile.base;

import android.content.Context;
import android.text.TextUtils;

import com.dc.sdk.utils.GUtils;
import com.zentavo.mobile.utils.ImageUtils;

public class PhoneBaseInfoHelper {
    public static String getUDID(Context context) {
        String uuid = ImageUtils.getStringKeyForValue(context, "spfUUID");
        if (TextUtils.isEmpty(uuid) || "0".equals(uuid)) {
            return GUtils.getDeviceID(context);
        }
        return uuid;
    }
}
