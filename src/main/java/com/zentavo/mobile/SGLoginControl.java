/*
 * Account requests of the SDK: login by password or by the saved token, logout, the upload of
 * device info and the password reset by phone. A successful login becomes the session in
 * SGBaseInfo.gSessionObj, and its name, token and password are kept for the next automatic login
 * and the account history.
 */
package com.zentavo.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.CommenHttpResult;
import com.zentavo.sdk.net.model.LoginReturn;
import com.zentavo.sdk.net.service.BaseService;

import org.json.JSONObject;

import java.util.Map;

/**
 * Each public method builds a request through BaseService. The two logins, the logout and the info
 * upload run on the shared thread pool, while doAutomaticLogin calls request directly. The
 * password-reset steps post and deliver the parsed result. Both logins go through loginThread: on
 * code 0 it calls loginSuccess and sends message 0 to mOnLoginProcessListener, and on any other
 * code or an exception it shows the login dialog again. doAutomaticLogin and startLogoutThread
 * read the token that loginSuccess stored, and the logout blanks that token whatever the reply.
 */
public class SGLoginControl {
    private static SGLoginControl instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SGLoginControl getInstance() {
        if (instance == null) {
            instance = new SGLoginControl();
        }
        return instance;
    }

    /**
     * Sends the device model and the OS release from a pool thread, and ignores what post returns.
     */
    public void uploadInfo(final Context context) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseService.getInstance().post(context, "/sdk/system/uploadInfo",
                        BaseService.params("model", Build.MODEL, "os_version", Build.VERSION.RELEASE));
            }
        });
    }

    /**
     * Logs in with account and password; the reply is handled on the main thread.
     */
    public void startLoginThread(Context context, String account, String password) {
        // The typed account and password are sent as params and also passed on, so loginSuccess
        // saves exactly these values.
        loginThread(context, "/sdk/user/login", BaseService.params("account", account, "password", password), account, password);
    }

    /**
     * Logs in, or registers and logs in, with a phone number and the code sent to it.
     */
    public void startPhoneLoginThread(Context context, String phone, String code) {
        // Passes an empty password, so a phone login stores the phone number as zentavo_account
        // and an empty string as loginPassword.
        loginThread(context, "/sdk/user/phoneLogin", BaseService.params("phone", phone, "code", code), phone, "");
    }

    /**
     * Shared by both logins: path and params choose the endpoint, and account and password are
     * only handed on to loginSuccess.
     */
    private void loginThread(final Context context, final String path, final Map<String, String> params,
                             final String account, final String password) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The request is tagged flagAccountLogin, and the callback below does not read the
                // flag.
                BaseService.getInstance().request(context, path, params, "flagAccountLogin",
                        new SGRequestCallback() {
                            @Override
                            public void onSGRequestFinished(String flag, Object object) {
                                try {
                                    // The reply is read through toString, so a null or malformed
                                    // reply throws and ends up in the catch.
                                    JSONObject loginJSON = new JSONObject(object.toString());
                                    // Any non-zero code is a failure: loginFail hides the mark
                                    // view and toasts the server's msg, and the dialog reappears
                                    // for another try.
                                    if (loginJSON.getInt("code") != 0) {
                                        loginFail(context, loginJSON);
                                        SGLoginDialog.getInstance((Activity) context).show();
                                        return;
                                    }
                                    // loginSuccess throws when data is missing, and the catch then
                                    // handles it like a network error.
                                    loginSuccess(context, loginJSON, account, password);
                                    // Message 0 tells the main-thread handler that the login
                                    // succeeded; nothing is sent on failure.
                                    if (ZentaVoCallBackListener.mOnLoginProcessListener != null) {
                                        ZentaVoCallBackListener.mOnLoginProcessListener.sendEmptyMessage(0);
                                    }
                                } catch (Exception e) {
                                    // Catches unreadable replies and errors thrown by
                                    // loginSuccess; as on a failure code, the mark view is hidden
                                    // and the dialog is reshown.
                                    SGControlCenter.getInstance().hideMarkView();
                                    ToastUtils.toastShow(context, "网络异常，请重试");
                                    SGLoginDialog.getInstance((Activity) context).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Logs in again with the token saved by the last login of that name.
     */
    public void doAutomaticLogin(Context context, String username, String flag, SGRequestCallback callback) {
        // The token is the one loginSuccess saved under zentavo_token, and it is empty after a
        // logout; flag and callback go straight to request.
        BaseService.getInstance().request(context, "/sdk/user/tokenLogin", BaseService.params("uname", username,
                "token", ImageUtils.getStringKeyForValue(context, "zentavo_token")), flag, callback);
    }

    public void loginFail(Context context, JSONObject loginJSON) {
        SGControlCenter.getInstance().hideMarkView();
        // When the reply has no msg, the default failure text is shown.
        ToastUtils.toastShow(context, loginJSON.optString("msg", "登录失败"));
    }

    /**
     * Makes the reply's data the session; account and password are null for a token login.
     */
    public void loginSuccess(Context context, JSONObject loginJSON, String account, String password) throws Exception {
        // getJSONObject throws before the session changes when the reply has no data object.
        LoginReturn loginReturn = LoginReturn.fromJson(loginJSON.getJSONObject("data"));
        // The session is set first, so later reads of SGBaseInfo see the new user.
        SGBaseInfo.gSessionObj = loginReturn;
        // Name and token are stored together, and doAutomaticLogin sends them as a pair.
        ImageUtils.setSharePreferences(context, "loginUserName", loginReturn.getUname());
        ImageUtils.setSharePreferences(context, "zentavo_token", loginReturn.getToken());
        // A null account or password leaves the earlier stored value, so a token login keeps the
        // last typed account and password.
        if (account != null) {
            ImageUtils.setSharePreferences(context, "zentavo_account", account);
        }
        if (password != null) {
            ImageUtils.setSharePreferences(context, "loginPassword", password);
        }
        // The mark view is hidden only after every value is stored.
        SGControlCenter.getInstance().hideMarkView();
        SGLog.i("登录成功：" + loginReturn);
    }

    public void startLogoutThread(final Context context) {
        // The uid is read on the calling thread before the task runs, so the request targets the
        // session as it was when logout was asked.
        final String uid = SGBaseInfo.uid();
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseService.getInstance().request(context, "/sdk/user/logout", BaseService.params("uid", uid,
                        "token", ImageUtils.getStringKeyForValue(context, "zentavo_token")), "flagLogout",
                        new SGRequestCallback() {
                            @Override
                            public void onSGRequestFinished(String flag, Object object) {
                                // Runs for any reply: the token is blanked and the logout listener
                                // always gets 0.
                                ImageUtils.setSharePreferences(context, "zentavo_token", "");
                                if (ZentaVoCallBackListener.mLogoutListener != null) {
                                    ZentaVoCallBackListener.mLogoutListener.callback(0);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Asks the server to send a code to the phone for the account; type is passed as given.
     */
    public void doFindPasswordCode(Context context, String account, String phone, String type, SGRequestCallback callback) {
        resultRequest(context, "/sdk/user/sendCode", BaseService.params("account", account, "phone", phone, "type", type), callback);
    }

    /**
     * Sends the code received from doFindPasswordCode together with the new password; every value
     * is passed unchanged.
     */
    public void findPwdAndChangePwd(Context context, String account, String phone, String code, String type, String newPassword, SGRequestCallback callback) {
        resultRequest(context, "/sdk/user/resetPassword", BaseService.params("account", account, "phone", phone,
                "code", code, "type", type, "password", newPassword), callback);
    }

    /**
     * Asks for the account tied to the phone, with the same type value.
     */
    public void stepFindPassword2(Context context, String phone, String type, SGRequestCallback callback) {
        resultRequest(context, "/sdk/user/phoneAccount", BaseService.params("phone", phone, "type", type), callback);
    }

    /**
     * Posts on the calling thread and delivers the parsed result under flagFindPassword, so all
     * three reset steps share that flag.
     */
    private void resultRequest(Context context, String path, Map<String, String> params, SGRequestCallback callback) {
        BaseService.getInstance().deliver("flagFindPassword",
                CommenHttpResult.parse(BaseService.getInstance().post(context, path, params)), callback);
    }
}
