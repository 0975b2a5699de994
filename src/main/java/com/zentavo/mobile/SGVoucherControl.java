/*
 * Coupon requests: the coupon that applies to a price, and the coupon ad pushed to the player.
 */
package com.zentavo.mobile;

import android.app.Activity;

import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.BaseService;

/**
 * Both calls add the current uid from SGBaseInfo and pass flag and callback straight to
 * BaseService.request, so the caller's callback handles the reply.
 */
public class SGVoucherControl {
    private static SGVoucherControl instance;

    public static SGVoucherControl getInstance() {
        if (instance == null) {
            instance = new SGVoucherControl();
        }
        return instance;
    }

    public void getCouponPay(Activity activity, String flag, String price, SGRequestCallback callback) {
        // price is sent as the caller's string, without parsing or formatting.
        BaseService.getInstance().request(activity, "/sdk/coupon/getCouponPay", BaseService.params("uid", SGBaseInfo.uid(),
                "price", price), flag, callback);
    }

    public void getPushCoupon(Activity activity, String flag, SGRequestCallback callback) {
        // Only the uid is sent.
        BaseService.getInstance().request(activity, "/sdk/coupon/getPushCoupon", BaseService.params("uid", SGBaseInfo.uid()), flag, callback);
    }
}
