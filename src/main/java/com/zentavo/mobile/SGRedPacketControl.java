/*
 * Red-packet requests: the settings, read into a HongbaoSettingBean (null when the server cannot
 * be reached), and a withdrawal of a whole amount in yuan.
 */
package com.zentavo.mobile;

import android.app.Activity;

import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.HongbaoSettingBean;
import com.zentavo.sdk.net.service.BaseService;

public class SGRedPacketControl {
    private static SGRedPacketControl instance;

    public static SGRedPacketControl getInstance() {
        if (instance == null) {
            instance = new SGRedPacketControl();
        }
        return instance;
    }

    public void getSetting(Activity activity, String flag, SGRequestCallback callback) {
        BaseService service = BaseService.getInstance();
        service.deliver(flag, HongbaoSettingBean.parse(service.post(activity, "/sdk/hongbao/getSetting",
                BaseService.params("uid", SGBaseInfo.uid()))), callback);
    }

    public void getAmount(Activity activity, String flag, int money, SGRequestCallback callback) {
        BaseService.getInstance().request(activity, "/sdk/hongbao/withdraw", BaseService.params("uid", SGBaseInfo.uid(),
                "money", "" + money), flag, callback);
    }
}
