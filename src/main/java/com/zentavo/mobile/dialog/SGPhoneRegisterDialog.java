/*
 * Login by phone, one shared instance: a legal mobile number gets a code (then a 60-second wait
 * before the next), and the number with its code logs in, registering a new player on the way.
 * Back returns to the login dialog.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.SGLoginControl;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.PhoneFormatCheckUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;

/**
 * Phone-login dialog in which one onClick serves both the get-code text and the login button. Both
 * paths first require a legal phone number.
 */
public class SGPhoneRegisterDialog extends SGSmallDialog {
    private static SGPhoneRegisterDialog instance;
    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private TextView mGetCodeText;
    private CheckBox mAgreementBox;

    public static SGPhoneRegisterDialog getInstance(Activity activity) {
        // A new dialog is built when none exists or the kept one belongs to another activity.
        // Otherwise the same dialog is returned.
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGPhoneRegisterDialog(activity);
        }
        return instance;
    }

    public SGPhoneRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_register_phone, null);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(false);
        mPhoneEdit = view.findViewById(SGR.id.edt_phone_number);
        mCodeEdit = view.findViewById(SGR.id.edt_phone_code);
        mGetCodeText = view.findViewById(SGR.id.text_get_phone_code);
        mAgreementBox = view.findViewById(SGR.id.sg_cbox_register_agreement);
        mGetCodeText.setOnClickListener(this);
        view.findViewById(SGR.id.sg_fast_login_by_phone).setOnClickListener(this);
        // Pre-ticks the agreement box from the saved "isAgreement" preference.
        isAgreement();
    }

    @Override
    protected void update(View view) {
    }

    /**
     * The null check covers calls made before initView has found the box.
     */
    public void isAgreement() {
        if (mAgreementBox != null) {
            mAgreementBox.setChecked(ImageUtils.getStringKeyForBoolValue(getContext(), "isAgreement"));
        }
    }

    @Override
    public void onClick(View v) {
        final String phone = mPhoneEdit.getText().toString().trim();
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
        } else if (v == mGetCodeText) {
            // The button is disabled and the countdown starts before the request is sent, so the
            // 60-second wait applies even when sending the code fails.
            mGetCodeText.setEnabled(false);
            timer.start();
            ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The code is requested through doFindPasswordCode with an empty first
                    // argument and the type "3".
                    SGLoginControl.getInstance().doFindPasswordCode(getContext(), "", phone, "3", new SGRequestCallback() {
                        @Override
                        public void onSGRequestFinished(String flag, Object object) {
                            CommenHttpResult result = (CommenHttpResult) object;
                            // A null result shows the network-error text, code 0 shows that the
                            // code was sent, and any other code shows the server's message.
                            ToastUtils.toastShow(getContext(), result == null ? getContext().getString(SGR.string.sg_network_error)
                                    : result.getCode() == 0 ? "验证码已发送" : result.getMsg());
                        }
                    });
                }
            });
        } else if (TextUtils.isEmpty(mCodeEdit.getText().toString().trim())) {
            // Login checks, in order, a legal phone, a non-empty code and a ticked agreement. The
            // first check that fails shows its toast and stops.
            ToastUtils.toastShow(getContext(), "验证码不能为空");
        } else if (!mAgreementBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请先阅读并同意用户协议");
        } else {
            dismiss();
            // The mark view is added before the login thread starts, and the dialog is already
            // dismissed by then.
            SGControlCenter.getInstance().addMarkView(getActivity());
            SGLoginControl.getInstance().startPhoneLoginThread(getActivity(), phone, mCodeEdit.getText().toString().trim());
        }
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. Each tick shows whole seconds by integer division, so
     * 59400 ms left shows "59秒后重试". onFinish re-enables the button and restores its text.
     */
    private final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeText.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            mGetCodeText.setEnabled(true);
            mGetCodeText.setText("获取验证码");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and leads to the login dialog instead of only closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            SGLoginDialog.getInstance(getActivity()).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
