/*
 * The red-packet wallet, one shared instance: the balance and the total given from the settings,
 * withdrawal in whole yuan from the fixed amounts, the wallet history, the activity rules and the
 * WeChat binding that withdrawals go to, which leads on to the official account's QR screen.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.widget.view.SGRegisterAgreementDialog;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;
import com.zentavo.sdk.net.model.HongbaoPackMoneyDetailsBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each button hides the wallet and opens a sub-dialog that is given this dialog, and the withdraw
 * dialog also uses it as its request callback. The balance is stored under remainingMoney: update
 * shows it, balance parses it for the withdraw dialog, and a successful withdrawal writes the
 * server's new balance there. mDetails lives only in memory and gains one entry at the front per
 * successful withdrawal.
 */
public class SGHongbaoDialog extends SGSmallDialog implements SGRequestCallback {
    /**
     * The amounts offered in the withdraw dialog, as strings in yuan.
     */
    private static final String[] WITHDRAW_AMOUNTS = {"1", "5", "10", "20", "50"};
    private static SGHongbaoDialog instance;
    private TextView mAmountText;
    /**
     * Newest first; it lasts only as long as this instance.
     */
    private final List<HongbaoPackMoneyDetailsBean> mDetails = new ArrayList<>();

    public interface WeixinCallBack {
        void weixinCallback();

        void cancleWeixinBang();
    }

    public static SGHongbaoDialog getInstance(Activity activity) {
        // A different activity gets a new instance, so the history starts empty again.
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGHongbaoDialog(activity);
        }
        return instance;
    }

    public SGHongbaoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_hongbao_activity, null);
    }

    @Override
    protected void initView(View view) {
        // Unlike the login dialog, a touch outside closes the wallet.
        setCanceledOnTouchOutside(true);
        mAmountText = view.findViewById(SGR.id.text_hongbao_amount);
        view.findViewById(SGR.id.text_hongbao_rechange).setOnClickListener(this);
        view.findViewById(SGR.id.text_hongbao_amonut_detail).setOnClickListener(this);
        view.findViewById(SGR.id.text_hongbao_tab).setOnClickListener(this);
        view.findViewById(SGR.id.text_hongbao_bang).setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
        // Shows the stored string as it is, without formatting.
        mAmountText.setText(ImageUtils.getStringKeyForValue(getContext(), "remainingMoney"));
    }

    private double balance() {
        try {
            // A non-numeric stored value counts as a balance of 0.
            return Double.parseDouble(ImageUtils.getStringKeyForValue(getContext(), "remainingMoney"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The wallet hides before any sub-dialog opens, and each sub-dialog is given this dialog
        // to come back to.
        hide();
        if (id == SGR.id.text_hongbao_rechange) {
            new SGHongbaoRechangeDialog(getActivity(), WITHDRAW_AMOUNTS, "选择提现金额", balance(), this, this).show();
        } else if (id == SGR.id.text_hongbao_amonut_detail) {
            new SGPackMoneyDetailsDialog(getActivity(), mDetails, this).show();
        } else if (id == SGR.id.text_hongbao_tab) {
            // Type 0 with empty text opens the rules page, tagged with this dialog's name.
            new SGRegisterAgreementDialog(getActivity(), 0, "", "SGHongbaoDialog").show();
        } else if (id == SGR.id.text_hongbao_bang) {
            new SGMessageDialog(getActivity(), "提现将转入绑定的微信", "绑定微信", this, new WeixinCallBack() {
                @Override
                public void weixinCallback() {
                    // The bound flag is stored as soon as the user confirms, before the QR screen
                    // opens.
                    ImageUtils.setSharePreferences(getContext(), "hongbao_weixin_bang", true);
                    SGQrcodeDialog.getInstance(getActivity(), SGHongbaoDialog.this).show();
                }

                @Override
                public void cancleWeixinBang() {
                }
            }).show();
        }
    }

    /**
     * Answer to a withdrawal: the new balance and a line in the history.
     */
    @Override
    public void onSGRequestFinished(String flag, Object object) {
        CommenHttpResult result = CommenHttpResult.parse(object.toString());
        // A null parse means the body could not be read; a non-zero code shows the server's
        // message instead.
        if (result == null) {
            ToastUtils.toastShow(getContext(), SGR.string.sg_network_error);
        } else if (result.getCode() != 0) {
            ToastUtils.toastShow(getContext(), result.getMsg());
        } else {
            try {
                // Reads balance, money and time from data; a missing field throws and skips the
                // update, but the success toast still shows.
                JSONObject data = new JSONObject(object.toString()).getJSONObject("data");
                ImageUtils.setSharePreferences(getContext(), "remainingMoney", data.getString("balance"));
                mDetails.add(0, new HongbaoPackMoneyDetailsBean("提现", data.getString("money"), data.getString("time")));
                // update reads only mAmountText, so null is passed as the view.
                update(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.toastShow(getContext(), "提现成功");
        }
    }
}
