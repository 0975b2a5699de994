/*
 * The checkout of one order: product, role, price and the price after the coupon, with the pay
 * channels the server did not hide. The coupon row opens the coupon page, which hands a chosen
 * coupon back through setCouponTitleAndId. Choosing a channel asks the server to pay the order:
 * a paid order finishes the pay process with 0, anything else reports the payment as failed.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentavo.game.sdk.SGPayParams;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

/**
 * Checkout dialog whose state is held in mParams. initView fills the product, role and list price
 * once. update rewrites the coupon text and the price to pay from mParams, so a coupon stored
 * through setCouponTitleAndId appears only when update runs again.
 */
public class SGPayDialog extends SGSmallDialog {
    private static SGPayDialog instance;
    private final ZentaVoCallBackListener.OnPayProcessListener mListener;
    private final SGPayParams mParams;
    private TextView mRealMoneyText;
    private TextView mVoucherText;

    /**
     * Builds a new dialog on every call and keeps it as the static instance, so an earlier dialog
     * is never reused.
     */
    public static SGPayDialog getInstance(Activity activity, ZentaVoCallBackListener.OnPayProcessListener listener, SGPayParams params) {
        instance = new SGPayDialog(activity, listener, params);
        return instance;
    }

    public SGPayDialog(Activity activity, ZentaVoCallBackListener.OnPayProcessListener listener, SGPayParams params) {
        super(activity);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_pay_frame_zentavo, null);
    }

    @Override
    protected void initView(View view) {
        // A touch outside the dialog does not cancel the checkout.
        setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(SGR.id.sg_pay_gamename_zentavo)).setText(mParams.getProductName());
        ((TextView) view.findViewById(SGR.id.sg_pay_rolename_zentavo)).setText(mParams.getRoleName());
        ((TextView) view.findViewById(SGR.id.sg_pay_paymoney_zentavo)).setText(mParams.getPrice() + "元");
        mRealMoneyText = view.findViewById(SGR.id.sg_pay_realmoney_zentavo);
        mVoucherText = view.findViewById(SGR.id.sg_pay_voucher_zentavo);
        mVoucherText.setOnClickListener(this);
        View alipay = view.findViewById(SGR.id.sg_pay_zentavo_layout_alipay);
        View wechat = view.findViewById(SGR.id.sg_pay_zentavo_layout_wechat);
        // Only a hide flag of exactly 1 removes a channel, and any other value keeps it visible.
        // With both flags at 1, no channel is left to tap.
        alipay.setVisibility(mParams.getHideAlipay() == 1 ? View.GONE : View.VISIBLE);
        wechat.setVisibility(mParams.getHideWx() == 1 ? View.GONE : View.VISIBLE);
        alipay.setOnClickListener(this);
        wechat.setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
        // A null or empty coupon title shows the no-coupon text. For the price, an empty real pay
        // falls back to the list price: price 30 with no coupon shows "30元", and a real pay of
        // "25" shows "25元".
        mVoucherText.setText(TextUtils.isEmpty(mParams.getCouponTitle()) ? "无可用代金券" : mParams.getCouponTitle());
        mRealMoneyText.setText((TextUtils.isEmpty(mParams.getRealPay()) ? "" + mParams.getPrice() : mParams.getRealPay()) + "元");
    }

    /**
     * couponMoney is stored as the real pay, which update shows as the price to pay. This method
     * does not redraw anything by itself.
     */
    public void setCouponTitleAndId(String couponId, String couponTitle, String couponMoney) {
        mParams.setCouponId(couponId);
        mParams.setCouponTitle(couponTitle);
        mParams.setRealPay(couponMoney);
    }

    @Override
    public void onClick(View v) {
        if (v == mVoucherText) {
            // Without a coupon URL the coupon row does nothing. hide, not dismiss, keeps this
            // dialog and its mParams so it can be shown again after the coupon page.
            if (!TextUtils.isEmpty(mParams.getCouponUrl())) {
                hide();
                SGVoucherDialog.getInstance(getActivity(), mParams.getCouponUrl(), this).show();
            }
            return;
        }
        // Any click that is neither the coupon row nor the Alipay layout counts as WeChat.
        // initView gives this listener to only these three views.
        final String payType = v.getId() == SGR.id.sg_pay_zentavo_layout_alipay ? "alipay" : "wechat";
        // The dialog closes before the pay request starts, so the result is reported only through
        // the listener or the SDK result.
        dismiss();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The request runs on a pool thread. coupon_id carries whatever mParams holds,
                // which is unset when no coupon was chosen.
                BaseService.getInstance().request(getActivity(), "/sdk/pay/pay", BaseService.params("orderid",
                        mParams.getOrderID(), "pay_type", payType, "coupon_id", mParams.getCouponId()), "flagPay",
                        new SGRequestCallback() {
                            @Override
                            public void onSGRequestFinished(String flag, Object object) {
                                boolean paid = false;
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // The order counts as paid only when code is 0 and data.status
                                    // is 1. A null reply, a non-JSON body or a missing key throws
                                    // here, which leaves paid false.
                                    paid = jsonObject.getInt("code") == 0 && jsonObject.getJSONObject("data").getInt("status") == 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (paid) {
                                    mListener.finishPayProcess(0);
                                } else {
                                    // Failures go to the SDK result with code 11 instead of
                                    // mListener, so mListener hears only of a paid order.
                                    SGSDK.getInstance().onResult(11, "pay fail");
                                }
                            }
                        });
            }
        });
    }
}
