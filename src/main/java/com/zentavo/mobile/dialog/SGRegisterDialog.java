/*
 * Account registration, one shared instance: with the agreement accepted and an account of 6 to
 * 18 letters or digits and a password of at least 6, the server registers the account, the
 * register listener hears of it and the new account logs in. Back returns to the login dialog.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.widget.view.SGRegisterAgreementDialog;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;
import com.zentavo.sdk.net.service.BaseService;

/**
 * Account-registration dialog. One onClick tells the agreement link from the register button by
 * view id.
 */
public class SGRegisterDialog extends SGSmallDialog {
    private static SGRegisterDialog instance;
    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private CheckBox mAgreementBox;

    public static SGRegisterDialog getInstance(Activity activity) {
        // A new dialog is built when none exists or the kept one belongs to another activity.
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGRegisterDialog(activity);
        }
        return instance;
    }

    public SGRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_register, null);
    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(false);
        mAccountEdit = view.findViewById(SGR.id.sg_account_register_account_dialog);
        mPasswordEdit = view.findViewById(SGR.id.sg_account_register_password_dialog);
        mAgreementBox = view.findViewById(SGR.id.sg_cbox_register_agreement);
        view.findViewById(SGR.id.sg_account_register_log_dialog).setOnClickListener(this);
        view.findViewById(SGR.id.sg_tv_register_agreement).setOnClickListener(this);
        // Pre-ticks the agreement box from the saved "isAgreement" preference.
        isAgreement();
    }

    @Override
    protected void update(View view) {
    }

    public void isAgreement() {
        // The null check covers calls made before initView has found the box.
        if (mAgreementBox != null) {
            mAgreementBox.setChecked(ImageUtils.getStringKeyForBoolValue(getContext(), "isAgreement"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SGR.id.sg_tv_register_agreement) {
            // hide keeps this dialog and its typed fields while the agreement dialog is open.
            hide();
            new SGRegisterAgreementDialog(getActivity(), 1, "agree", "SGRegisterDialog").show();
            return;
        }
        final String account = mAccountEdit.getText().toString().trim();
        final String password = mPasswordEdit.getText().toString().trim();
        // Checks run in order: agreement, then account, then password. Only the first failure is
        // shown.
        if (!mAgreementBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请先阅读并同意用户协议");
        } else if (!account.matches("[0-9a-zA-Z]{6,18}")) {
            ToastUtils.toastShow(getContext(), "账号须为6-18位字母或数字");
        } else if (password.length() < 6) {
            ToastUtils.toastShow(getContext(), "密码不能小于6个字符");
        } else {
            ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    BaseService service = BaseService.getInstance();
                    // post runs synchronously on the pool thread. Its reply is parsed into a
                    // CommenHttpResult, which deliver hands to the callback under "flagRegister".
                    service.deliver("flagRegister", CommenHttpResult.parse(service.post(getActivity(), "/sdk/user/register",
                            BaseService.params("account", account, "password", password))), new SGRequestCallback() {
                        @Override
                        public void onSGRequestFinished(String flag, Object object) {
                            CommenHttpResult result = (CommenHttpResult) object;
                            // A null result, meaning no parsed reply, shows the network-error
                            // text.
                            if (result == null) {
                                ToastUtils.toastShow(getContext(), SGR.string.sg_network_error);
                            } else if (result.getCode() != 0) {
                                ToastUtils.toastShow(getContext(), result.getMsg());
                            } else {
                                // The static register listener may be null. When it is set, it is
                                // called with 0 only on success.
                                if (ZentaVoCallBackListener.mRegisterListener != null) {
                                    ZentaVoCallBackListener.mRegisterListener.callback(0);
                                }
                                // The dialog is dismissed before registerSuccess, which receives
                                // the same account and password just registered.
                                dismiss();
                                SGControlCenter.getInstance().registerSuccess(getActivity(), account, password);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and leads to the login dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            SGLoginDialog.getInstance(getActivity()).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
