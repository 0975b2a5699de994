/*
 * Anti-addiction play time of minors: the server says whether now is an allowed play time and how
 * many minutes are left. Outside the allowed time or with no time left a notice logs the player
 * out; otherwise, when asked, a notice shows the online-time rule with the minutes left.
 */
package com.zentavo.mobile;

import android.app.Activity;

import com.zentavo.mobile.dialog.SGNoticeDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.Constants;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.SystemService;

import org.json.JSONObject;

public class SGChannelAPI {
    /**
     * Progress of the current order; 4 once the pay dialog is shown.
     */
    public static int GETORDER_STATU = 0;
    private static SGChannelAPI instance;

    public static SGChannelAPI getInstance() {
        if (instance == null) {
            instance = new SGChannelAPI();
        }
        return instance;
    }

    public void getMinorGameTime(final Activity activity, final boolean showOnlineTime) {
        if (SGBaseInfo.gSessionObj == null) {
            return;
        }
        final String uid = SGBaseInfo.gSessionObj.getUid();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SystemService.getInstance().getMinorGameTime(activity, uid, "flagMinorGameTime", new SGRequestCallback() {
                    @Override
                    public void onSGRequestFinished(String flag, Object object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            if (jsonObject.getInt("code") != 0) {
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.getInt("in_time") != 1) {
                                SGNoticeDialog.getInstance(activity, "", 3).show();
                            } else if (data.getInt("remain") <= 0) {
                                SGNoticeDialog.getInstance(activity, "", 4).show();
                            } else if (showOnlineTime) {
                                Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT = Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT
                                        .replaceFirst("\\d+分钟$", "") + data.getInt("remain") + "分钟";
                                SGNoticeDialog.getInstance(activity, "", 2).show();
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
