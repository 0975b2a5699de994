/*
 * Server calls of pay reporting: which paid orders of a user still have to be reported.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.sdk.net.model.OrderMes;

public class AnalysisService extends BaseService {
    /**
     * Blocks on the calling thread.
     */
    public OrderMes getPayList(Context context, String uid) {
        return OrderMes.parse(post(context, "/sdk/pay/getPayList", params("uid", uid)));
    }
}
