/*
 * Process-wide state of the SDK: the game's identity, the logged-in session (null when logged
 * out) and flags shared between dialogs.
 */
package com.zentavo.mobile.status;

import android.content.Context;

import com.zentavo.sdk.net.model.HongbaoSettingBean;
import com.zentavo.sdk.net.model.LoginReturn;

import java.util.List;

public class SGBaseInfo {
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static Context gContext;
    public static LoginReturn gSessionObj;
    public static boolean gIsRestartWhenSwitchAccount = false;
    public static int screenOrientation;
    public static boolean gUpdateDialogIsOpen = false;
    public static boolean gUpdateDialogShowLoginDialog = false;
    public static List<HongbaoSettingBean.Condition> hongbaoList;

    /** The logged-in player's uid, or "" when logged out. */
    public static String uid() {
        return gSessionObj == null ? "" : gSessionObj.getUid();
    }
}
