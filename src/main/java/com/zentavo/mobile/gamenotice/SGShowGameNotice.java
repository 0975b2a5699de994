/*
 * Starts the login (while the update dialog is open, it leaves the login to that dialog's cancel):
 * registers the login-process listener as the handler that finished logins report to, then, when
 * a logged-in account was kept and the player did not log out, shows the fast-login bar that logs
 * in again with the saved token after two seconds; otherwise it shows the login dialog.
 */
package com.zentavo.mobile.gamenotice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;

public class SGShowGameNotice {
    private static SGShowGameNotice instance;

    public static SGShowGameNotice getInstance() {
        if (instance == null) {
            instance = new SGShowGameNotice();
        }
        return instance;
    }

    public void show(Activity activity, boolean isBackListener, final ZentaVoCallBackListener.OnLoginProcessListener listener) {
        if (SGBaseInfo.gUpdateDialogIsOpen) {
            SGBaseInfo.gUpdateDialogShowLoginDialog = true;
            return;
        }
        ZentaVoCallBackListener.mOnLoginProcessListener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.finishLoginProcess(msg.what);
            }
        };
        SGControlCenter.getInstance().setContext(activity);
        boolean kept = !TextUtils.isEmpty(ImageUtils.getStringKeyForValue(activity, "loginUserName"))
                && !TextUtils.isEmpty(ImageUtils.getStringKeyForValue(activity, "zentavo_token"));
        if (kept && !ImageUtils.getStringKeyForBoolValue(activity, "isLogout")) {
            SGControlCenter.getInstance().showLoginDialog();
        } else {
            SGControlCenter.getInstance().login(activity, isBackListener, true,
                    SGControlCenter.getInstance().getAccount(activity));
        }
    }
}
