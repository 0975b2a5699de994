/*
 * Strategy switches and reports of the SDK: a switch is on when its preference is 1; paid orders
 * are reported to the server once; after login the anti-addiction check asks unverified players
 * to verify and checks the play time left to minors.
 */
package com.zentavo.mobile.utils;

import android.app.Activity;
import android.content.Context;

import com.zentavo.mobile.SGChannelAPI;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.widget.view.SGFcmDialog;
import com.zentavo.sdk.net.model.OrderMesDetail;
import com.zentavo.sdk.net.service.AnalysisService;

public class SGUtils {
    private static SGUtils instance;

    public static SGUtils getInstance() {
        if (instance == null) {
            instance = new SGUtils();
        }
        return instance;
    }

    public boolean isOpen(Context context, String name) {
        return ImageUtils.getIntKeyForValue(context, name) == 1;
    }

    public void isCelueOpen(Activity activity, int type) {
        SGLog.i("strategy report " + type);
    }

    public void onUploadPay(Activity activity, OrderMesDetail orderMesDetail) {
        new AnalysisService().uploadPay(activity, orderMesDetail);
    }

    /**
     * With real-name checks on, an unverified player (age 0) gets the verification dialog; a
     * verified minor's remaining play time is checked.
     */
    public static void isOnlineTimeCheck(final Activity activity, final boolean showOnlineTime) {
        if (SGBaseInfo.gSessionObj == null) {
            return;
        }
        int age = SGBaseInfo.gSessionObj.getAge();
        if (age == 0 && ImageUtils.getIntKeyForValue(activity, "realname_switch") == 1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SGFcmDialog.getInstance(activity, null).show();
                }
            });
        } else if (age > 0 && age < 18) {
            SGChannelAPI.getInstance().getMinorGameTime(activity, showOnlineTime);
        }
    }
}
