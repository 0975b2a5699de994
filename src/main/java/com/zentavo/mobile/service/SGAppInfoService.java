/*
 * Fetches the game's service info once the SDK starts: the customer-service phone number, and
 * the package of a new version, which the update service then downloads with a progress
 * notification.
 */
package com.zentavo.mobile.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

/**
 * Holds the activity used for the request, the saved preference and starting the update service.
 */
public class SGAppInfoService {
    private final Activity activity;

    public SGAppInfoService(Activity activity) {
        this.activity = activity;
    }

    /**
     * The request runs on a pool thread. The callback then saves the phone number and may start
     * the update service.
     */
    public void getAppInfoThread() {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseService.getInstance().request(activity, "/sdk/system/getAppInfo", BaseService.params(),
                        "flagAppInfo", new SGRequestCallback() {
                            @Override
                            public void onSGRequestFinished(String flag, Object object) {
                                try {
                                    // A null reply, a non-JSON body or a missing "data" throws
                                    // here, so nothing is saved and no update starts.
                                    JSONObject data = new JSONObject(object.toString()).getJSONObject("data");
                                    // optString gives "" when kf_phone is absent, so the saved
                                    // phone is overwritten with an empty string.
                                    ImageUtils.setSharePreferences(activity, "zentavo_kfaddress_phonenum", data.optString("kf_phone"));
                                    JSONObject apk = data.optJSONObject("apk");
                                    // An update starts only when an "apk" object is present and
                                    // its url is non-empty.
                                    if (apk != null && !TextUtils.isEmpty(apk.optString("url"))) {
                                        Intent intent = new Intent(activity, SGVersionUpdateService.class);
                                        intent.putExtra("url", apk.optString("url"));
                                        intent.putExtra("name", apk.optString("name"));
                                        // optInt gives 0 when size is missing. The notification id
                                        // is always 1001.
                                        intent.putExtra("size", apk.optInt("size"));
                                        intent.putExtra("notifyId", 1001);
                                        activity.startService(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
}
