/*
 * Lets a user reset a forgotten password by phone number, inside a small dialog built on
 * SGSmallDialog. Every server call goes through toFindPwd, which records a request type (0 reset
 * password, 1 send code, 2 look up the bound account), shows a progress dialog and runs the call
 * on a thread pool. The same dialog is the callback, so onSGRequestFinished reads the stored type
 * to decide how to handle the result. The isChanging flag lets only one request be pending at a
 * time. Closing the dialog, including after a successful reset, reopens the login dialog in its
 * account view.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.game.sdk.utils.SGHttpUtils;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.SGListeners;
import com.zentavo.mobile.SGLoginControl;
import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.custom.CustProgressDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.PhoneFormatCheckUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;

import org.json.JSONObject;

//手机找回密码
public class SGSetPwdDialog extends SGSmallDialog implements SGRequestCallback {
    private static final String TAG = "SgSetPwdDialog";
    /**
     * Set by toFindPwd and cleared in onSGRequestFinished. While it is true, new requests are
     * dropped, so only one server call is pending at a time.
     */
    private boolean isChanging = false;//防止多次提交修改
    private EditText mPwdEdit, mPhoneEdit, mCodeEdit, mUsernameEditText;
    private Button mConfirmBtn;
    private ImageView mLogo, mDeleteConferm, mBackBtn, hidePwdImg;
    private TextView mGetCodeText;
    private String userAccount;
    private ImageView mDeletePwd;
    private Dialog mProgressdialog = null;
    private String account = null;
    /**
     * Written only when no request is pending, so when a response arrives it still holds the type
     * of the request that produced it.
     */
    private int type;//0表示修改密码1，表示获取验证码,2表示找回手机号
    /**
     * Holds the most recently constructed dialog. The back button dismisses whatever instance is
     * stored here.
     */
    private static SGSetPwdDialog instance;
    /**
     * Static, so each new dialog replaces the listener for all instances. It is called only after
     * a successful reset.
     */
    private static SGListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener;
    private String mChannelKey = "";

    public SGSetPwdDialog(Activity activity, SGListeners.OnChangePwdUsePhoneListener onChangePwdUsePhoneListener) {
        super(activity);
        instance = this;
        mOnChangePwdUsePhoneListener = onChangePwdUsePhoneListener;
        // Concatenating with "" turns a null metadata value into the text "null" instead of
        // leaving a null reference.
        mChannelKey = "" + SGHttpUtils.getStringFromMateData(activity, "ZENTAVO_CHANNEL_KEY");
    }

    public static SGSetPwdDialog getInstance() {
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
        View layout = inflater.inflate(SGR.layout.sg_setpwd, null);
        SGLog.i("SgSetPwdDialog", "onCreate");
        return layout;
    }

    @Override
    protected void initView(View view) {
        setOnOutSideListener();
        mPwdEdit = view.findViewById(SGR.id.sg_setpwd_password_dialog);
        mLogo = view.findViewById(SGR.id.sg_dialog_title_bar_button);
        mPhoneEdit = view.findViewById(SGR.id.sg_setpwd_phone_dialog);
        mCodeEdit = view.findViewById(SGR.id.sg_setpwd_phone_code_dialog);
        mGetCodeText = view.findViewById(SGR.id.sg_setpwd_get_code);
        mGetCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        hidePwdImg = view.findViewById(SGR.id.img_hide_pwd);
        hidePwdImg.setOnClickListener(this);
        //限定仅允许输入的字符，并限定字符的限定（屏蔽一些字符）
        mPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return ("0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").indexOf(c) != -1;
            }
        },});
        mBackBtn = view.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.VISIBLE);
        mDeletePwd = view.findViewById(SGR.id.sg_setpwd_del_account_dialog);
        mDeletePwd.setOnClickListener(this);
        mDeleteConferm = view.findViewById(SGR.id.sg_setpwd_del_password_dialog);
        mDeleteConferm.setOnClickListener(this);
        mGetCodeText.setOnClickListener(this);
        mConfirmBtn = view.findViewById(SGR.id.sg_setpwd_log_dialog);
        mConfirmBtn.setOnClickListener(this);
        mUsernameEditText = view. findViewById(SGR.id.sg_setpwd_username_dialog);
        setCanceledOnTouchOutside(false);
        //手机号输入完成后查询其绑定的账号，type 2 , phone
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    if (et.length() == 11) {
                        toFindPwd("", et.getText().toString(), "", 2, "");
                    }
                }
            }
        });
        //-----------------------输出当前版本信息的实现
        View title_text = findViewById(SGR.id.sg_dialog_title_bar_text);
        title_text.setOnClickListener(new View.OnClickListener() {
            // The count lives as long as this listener. Clicks 1 to 10 only increment it, and
            // every click from the 11th on shows the toast.
            private int count = 0;

            @Override
            public void onClick(View v) {
                if (count < 10) {
                    count++;
                } else {
                    ToastUtils.toastShow(getContext(), "当前SDK版本：2.5.3");
                }
            }
        });
    }

    @Override
    public void update(View view) {
        //logo
        Util.setLogo(getActivity(), mLogo, view, "忘记密码");
        // The clear icon appears on focus only when the password field has text, and it is hidden
        // whenever focus leaves.
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password_enter = mPwdEdit.getText().toString();
                if (hasFocus) {
                    if (password_enter != null && !password_enter.equals("")) {
                        mDeletePwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeletePwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mDeletePwd) {
            mPwdEdit.setText("");
            mDeletePwd.setVisibility(View.GONE);
        }

        if (v == mGetCodeText) {
            // The phone number doubles as the account sent with the code request.
            this.userAccount = mPhoneEdit.getText().toString().trim();
            String phone = mPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getActivity(), "手机号码不能为空");
            } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(getActivity(), "手机号码格式错误");
            } else {
                // The countdown starts and the link is disabled before the request is sent. Only
                // the timer's onFinish re-enables it, after 60 seconds, whatever the request
                // returns.
                timer.start();
                mGetCodeText.setEnabled(false);
                toFindPwd(this.userAccount, phone, "", 1, "");
            }
        }
        if (v == mBackBtn) {
            SGSetPwdDialog instance = SGSetPwdDialog.getInstance();
            if (instance != null) {
                instance.dismiss();
            }
        }
        if (v == mConfirmBtn) {
            String pwd = mPwdEdit.getText().toString().trim();
            String code = mCodeEdit.getText().toString().trim();
            String phone = mPhoneEdit.getText().toString().trim();
            // The account passed to the reset call is the phone number itself.
            String account = phone;
            // Checks run in order: phone, code, empty password, length. For example, "abc12"
            // passes the emptiness checks but fails the length check at 5 characters.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getContext(), "手机号码不能为空");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), "验证码不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getContext(), "新密码不能为空");
            } else if ((("" + pwd).length()) < 6) {
                ToastUtils.toastShow(getContext(), "新密码不能小于6个字符");
            } else {
                toFindPwd(account, phone, code, 0, pwd);
            }
        }
        if(v == hidePwdImg){
            // Toggles by exact equality with the bare password variation. A field already set to
            // variation plus TYPE_CLASS_TEXT takes the else branch.
            if(mPwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD){
                hidePwdImg.setImageDrawable(getContext().getResources().getDrawable(SGR.drawable.sg_pwd_hide));
                mPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else{
                hidePwdImg.setImageDrawable(getContext().getResources().getDrawable(SGR.drawable.sg_pwd_show));
                mPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. A tick at 59000 ms shows "59秒后重试", and onFinish
     * restores the link.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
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
    public void onSGRequestFinished(String flag, Object obj) {
        // The progress dialog and the lock are released before the result is checked, so even a
        // null result lets the next request go through.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        isChanging = false;
        CommenHttpResult result = (CommenHttpResult) obj;

        if (result == null) {
            ToastUtils.toastShow(getContext(), SGR.string.sg_network_error);
            return;
        }
        if (result.getCode() == 0) {
            if (type == 1) {
                ToastUtils.toastShow(getContext(), "验证码已发送");
            } else if (type == 0) {
                mPhoneEdit.setText("");
                mCodeEdit.setText("");
                ToastUtils.toastShow(getContext(), "重置成功");
                //--------------------------重置密码后直接将密码保存到本地
                ImageUtils.setSharePreferences(getActivity(),"zentavo_password",mPwdEdit.getText().toString().trim());
                mOnChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
                // The simulated back click goes through onClick to dismiss, which also reopens the
                // login dialog.
                mBackBtn.performClick();
            } else if (type == 2) {
                showUserAccount(result);
            }

        } else {
            if (type == 2) {
                // A failed lookup replaces the username field with placeholder text. The update is
                // posted to the view's message queue rather than applied directly.
                mUsernameEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        mUsernameEditText.setText("手机号所绑定的账号");
                    }
                });
            }
            ToastUtils.toastShow(getContext(), result.getMsg());
        }

    }

    @Override
    public void onTouchOutside() {
        Util.hideSoftInputForDialogFragment(this, getActivity());
    }

    /**
     * Returns at once if a request is pending. Otherwise it stores the type, shows the progress
     * dialog and dispatches to the matching SGLoginControl call on the pool. A type other than 0,
     * 1 or 2 sends nothing and leaves isChanging set.
     */
    private void toFindPwd(final String account, final String phone, final String code, final int type, final String newpwd) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        this.type = type;

        SGControlCenter.getInstance().setContinue(true);

        mProgressdialog = new CustProgressDialog(getActivity(), SGR.style.sg_LoginDialog, getContext().getString(SGR.string.sg_progress_wait));
        mProgressdialog.show();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                if (type == 1) {
                    SGLoginControl.getInstance().doFindPasswordCode(getContext(), "", phone, "" + type, SGSetPwdDialog.this);
                } else if (type == 0) {
                    SGLoginControl.getInstance().findPwdAndChangePwd(getContext(), account, phone, code, "" + type, newpwd, SGSetPwdDialog.this);
                }else if (type == 2){
                    SGLoginControl.getInstance().stepFindPassword2(getContext(), phone, "" + type, SGSetPwdDialog.this);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears the phone and code fields, then shows the login dialog in its account view before
        // the base dismiss runs.
        mPhoneEdit.setText("");
        mCodeEdit.setText("");
        SGLoginDialog sgLoginDialog = SGLoginDialog.getInstance(getActivity());
        sgLoginDialog.loginAccountView();
        sgLoginDialog.show();
        super.dismiss();
    }

    private void showUserAccount(CommenHttpResult result) {
        // 从返回结果的 data 中读取绑定的 username
        try {
            // Parses the result's string form as JSON and reads data.username. If "data" is
            // absent, dataTem is null and the resulting exception is caught and logged. An empty
            // username leaves the field unchanged.
            String data = result.toString();
            JSONObject jsonObject = new JSONObject(data);
            JSONObject dataTem = jsonObject.optJSONObject("data");
            String username = dataTem.optString("username");
            if (!TextUtils.isEmpty(username)) {
                mUsernameEditText.setText("您当前账号为：" + username);
            }
        } catch (Exception e) {
            SGLog.e(e.getMessage());
        }
    }
}
