/*
 * The account login dialog, one shared instance. Login checks that the agreement is accepted
 * (when the server's agreement switch is on) and that account and password are filled, then
 * hides and logs in. Register, phone register and forgotten password open their dialogs, the two
 * agreement links open the agreement pages, and with isBack a back press cancels the login.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zentavo.game.sdk.SGSDK;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.SGListeners;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.widget.view.SGRegisterAgreementDialog;

/**
 * getInstance keeps one dialog per activity and sets whether it can be cancelled on every call, so
 * the last isBack wins. initView fills the account from zentavo_account and ticks the box from
 * isAgreement. update does nothing, so those fields change again only through loginAccountView or
 * isAgreement. A cancel reports code 7 to SGSDK. Login hands off to
 * SGControlCenter.doAccountLogin, and SGLoginControl shows this dialog again when the login fails.
 */
public class SGLoginDialog extends SGSmallDialog {
    private static SGLoginDialog instance;
    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private CheckBox mAgreementBox;

    public static SGLoginDialog getInstance(Activity activity) {
        // By default the dialog stays cancellable with back.
        return getInstance(activity, true);
    }

    public static SGLoginDialog getInstance(Activity activity, boolean isBack) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGLoginDialog(activity);
        }
        // Applied on every call, also to an instance that already exists.
        instance.setCancelable(isBack);
        return instance;
    }

    public SGLoginDialog(Activity activity) {
        super(activity);
        // Cancel comes from back when cancellable; the hide calls used by the buttons do not
        // cancel, so they report nothing.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SGSDK.getInstance().onResult(7, "login cancel");
            }
        });
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_login, null);
    }

    @Override
    protected void initView(View view) {
        // A touch outside never cancels, so back is the only way to report a cancel.
        setCanceledOnTouchOutside(false);
        mAccountEdit = view.findViewById(SGR.id.sg_account_login_account);
        mPasswordEdit = view.findViewById(SGR.id.sg_account_login_password);
        mAgreementBox = view.findViewById(SGR.id.sg_cbox_register_agreement);
        view.findViewById(SGR.id.sg_account_login_log).setOnClickListener(this);
        view.findViewById(SGR.id.sg_account_login_reg).setOnClickListener(this);
        view.findViewById(SGR.id.text_phone_login).setOnClickListener(this);
        view.findViewById(SGR.id.sg_login_forget_password).setOnClickListener(this);
        view.findViewById(SGR.id.sg_tv_register_agreement).setOnClickListener(this);
        view.findViewById(SGR.id.sg_tv_register_private).setOnClickListener(this);
        // Runs once at creation; later shows keep what the user typed unless these methods are
        // called again.
        loginAccountView();
        isAgreement();
    }

    @Override
    protected void update(View view) {
    }

    /**
     * Resets the form to the saved account and an empty password.
     */
    public void loginAccountView() {
        // The fields are null until onCreate has run, so a call before the first show does
        // nothing.
        if (mAccountEdit != null) {
            mAccountEdit.setText(ImageUtils.getStringKeyForValue(getContext(), "zentavo_account"));
            mPasswordEdit.setText("");
        }
    }

    /**
     * Ticks the agreement box as the agreement page left it.
     */
    public void isAgreement() {
        // Like the account reset, this does nothing before the view exists.
        if (mAgreementBox != null) {
            mAgreementBox.setChecked(ImageUtils.getStringKeyForBoolValue(getContext(), "isAgreement"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == SGR.id.sg_account_login_log) {
            // Both values are trimmed, so spaces alone count as empty and outer spaces are never
            // sent.
            String account = mAccountEdit.getText().toString().trim();
            String password = mPasswordEdit.getText().toString().trim();
            // The agreement is checked first and only when agreement_switch is non-zero; with the
            // switch at 0 an unticked box is accepted.
            if (ImageUtils.getIntKeyForValue(getContext(), "agreement_switch") != 0 && !mAgreementBox.isChecked()) {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户协议");
            } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.toastShow(getContext(), "账号和密码不能为空");
            } else {
                // Hidden before the login starts; a failed login shows this same instance again.
                hide();
                SGControlCenter.getInstance().doAccountLogin(getActivity(), account, password);
            }
        } else if (id == SGR.id.sg_account_login_reg) {
            hide();
            SGRegisterDialog.getInstance(getActivity()).show();
        } else if (id == SGR.id.text_phone_login) {
            hide();
            SGPhoneRegisterDialog.getInstance(getActivity()).show();
        } else if (id == SGR.id.sg_login_forget_password) {
            hide();
            // The phone password change listener passed here does nothing.
            new SGSetPwdDialog(getActivity(), new SGListeners.OnChangePwdUsePhoneListener() {
                @Override
                public void onChangePwdUsePhoneListener() {
                }
            }).show();
        } else if (id == SGR.id.sg_tv_register_agreement || id == SGR.id.sg_tv_register_private) {
            hide();
            // The link id chooses the page, 1 for the agreement and 2 for the privacy link; both
            // pass "agree" and this dialog's name.
            new SGRegisterAgreementDialog(getActivity(), id == SGR.id.sg_tv_register_agreement ? 1 : 2, "agree",
                    "SGLoginDialog").show();
        }
    }
}
