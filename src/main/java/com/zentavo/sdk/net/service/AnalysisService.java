/*
 * Server calls of pay reporting: which paid orders of a user still have to be reported, and the
 * report of one.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.sdk.net.model.OrderMes;
import com.zentavo.sdk.net.model.OrderMesDetail;

public class AnalysisService extends BaseService {
    /**
     * Blocks on the calling thread.
     */
    public OrderMes getPayList(Context context, String uid) {
        return OrderMes.parse(post(context, "/sdk/pay/getPayList", params("uid", uid)));
    }

    /**
     * Reports a paid order; blocks on the calling thread.
     */
    public void uploadPay(Context context, OrderMesDetail orderMesDetail) {
        post(context, "/sdk/pay/report", params("orderid", orderMesDetail.getOrderid(), "money", orderMesDetail.getMoney()));
    }
}
