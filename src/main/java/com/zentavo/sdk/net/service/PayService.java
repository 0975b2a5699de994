/*
 * Server calls of the payment flow: the order id, the pay channels on offer and the notice for
 * minors.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.SGRequestCallback;

public class PayService extends BaseService {
    private static PayService instance;

    /**
     * Created on first call and reused for every payment request.
     */
    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    public void getThirdOrderId(Context context, String uid, String roleId, String serverId, String money,
                                String productId, String flag, String extension, SGRequestCallback callback) {
        // params turns null values into "", so a null extension is sent empty, and the sorted map
        // fixes the order that the signature covers.
        request(context, "/sdk/pay/getOrderId", params("uid", uid, "role_id", roleId, "server_id", serverId,
                "money", money, "product_id", productId, "extension", extension), flag, callback);
    }

    public void getChargePlatformFlag(Context context, String flag, SGRequestCallback callback) {
        // The uid is read from SGBaseInfo when called, not passed in, unlike getThirdOrderId.
        request(context, "/sdk/pay/getPlatform", params("uid", SGBaseInfo.uid()), flag, callback);
    }

    public void getMinorNotice(Context context, String flag, SGRequestCallback callback) {
        // Takes the uid the same way as getChargePlatformFlag.
        request(context, "/sdk/pay/getMinorNotice", params("uid", SGBaseInfo.uid()), flag, callback);
    }
}
