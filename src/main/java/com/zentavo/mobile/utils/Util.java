/*
 * UI and device helpers of the SDK: network state, the dialogs' title bar, the customer-service
 * jump (QQ chat or the service web page), the soft keyboard and the emulator warning.
 */
package com.zentavo.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.PhoneBaseInfoHelper;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGUpdateDialog;

public class Util {
    public static String getDeviceParams(Activity activity) {
        return PhoneBaseInfoHelper.getUDID(activity);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the logo in the dialog's title bar and the title in its text, when the layout has one.
     */
    public static void setLogo(Activity activity, ImageView logo, View view, String title) {
        if (logo != null) {
            logo.setVisibility(View.VISIBLE);
        }
        TextView titleText = view == null ? null : view.findViewById(SGR.id.sg_dialog_title_bar_text);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * With the QQ switch on and QQ installed, opens a QQ chat with the service number; otherwise
     * opens the service web page, or says that there is none yet.
     */
    public static void dumpQQ(Activity activity, int switchQQ, String url) {
        String qq = ImageUtils.getStringKeyForValue(activity, "switchQQNumber");
        if (switchQQ == 1 && !TextUtils.isEmpty(qq)
                && CommonFunctionUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } else if (!TextUtils.isEmpty(url)) {
            SGUpdateDialog.openBrowser(activity, url);
        } else {
            ToastUtils.toastShow(activity, "敬请期待");
        }
    }

    public static void hideSoftInputForDialogFragment(Dialog dialog, Activity activity) {
        View focus = dialog.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Warns the player when the game runs in an emulator.
     */
    public static void openSimulator(Activity activity) {
        if (Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            ToastUtils.toastShow(activity, "检测到模拟器环境");
        }
    }
}
