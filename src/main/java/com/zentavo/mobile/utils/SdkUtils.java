/*
 * Red-packet helpers: the floating button shakes ("dou_status") while a task's reward is ready.
 */
package com.zentavo.mobile.utils;

import android.app.Activity;

import com.zentavo.sdk.net.model.HongbaoSettingBean;

import java.util.List;

public class SdkUtils {
    public static void isDou(List<HongbaoSettingBean.Condition> conditions, Activity activity) {
        boolean ready = false;
        for (HongbaoSettingBean.Condition condition : conditions) {
            if (condition.getStatus() == 1) {
                ready = true;
            }
        }
        ImageUtils.setSharePreferences(activity, "dou_status", ready);
    }
}
