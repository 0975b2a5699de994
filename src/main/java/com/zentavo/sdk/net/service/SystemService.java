/*
 * Server calls for activation, settings, notices, updates and role reports.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;

import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.sdk.net.SGRequestCallback;

public class SystemService extends BaseService {
    private static SystemService instance;

    /**
     * Created on first call and reused.
     */
    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    public void active(Context context, String packageName, String model, String flag, String channel, SGRequestCallback callback) {
        // active and openSdk send the same three parameters and differ only in path.
        request(context, "/sdk/system/active", params("package", packageName, "model", model, "toutiao_channel", channel), flag, callback);
    }

    public void openSdk(Context context, String packageName, String model, String flag, String channel, SGRequestCallback callback) {
        request(context, "/sdk/system/openSdk", params("package", packageName, "model", model, "toutiao_channel", channel), flag, callback);
    }

    public void getSetting(Context context, String flag, SGRequestCallback callback) {
        // Common parameters only. The reply text goes to the callback under the caller's flag.
        request(context, "/sdk/system/getSetting", params(), flag, callback);
    }

    public void getUnderAgeContent(Context context, String flag, SGRequestCallback callback) {
        request(context, "/sdk/fcm/getContent", params(), flag, callback);
    }

    public void getUserLotteryConf(Context context, String serverId, String roleId, String uid, String flag, SGRequestCallback callback) {
        // Arguments come in the order server, role, uid, and each is sent under its own key, so
        // mixing up the two ids would not be caught.
        request(context, "/sdk/lottery/getUserConf", params("server_id", serverId, "role_id", roleId, "uid", uid), flag, callback);
    }

    public void hotUpdate(Context context, String flag, SGRequestCallback callback) {
        // Its reply carries update_switch, update_version and update_url, as the hot-update test's
        // stub shows.
        request(context, "/sdk/system/hotUpdate", params(), flag, callback);
    }

    public void getUpdateUrl(Context context, String flag, SGRequestCallback callback) {
        // Its reply carries is_open, is_coerce_update and url, as the update-dialog test's stub
        // shows.
        request(context, "/sdk/system/getUpdateUrl", params(), flag, callback);
    }

    public void getQA(Context context, String flag, SGRequestCallback callback) {
        request(context, "/sdk/qa/getQA", params(), flag, callback);
    }

    public void getNotice(Context context, String flag, SGRequestCallback callback) {
        request(context, "/sdk/notice/getNotice", params(), flag, callback);
    }

    /**
     * Reports role data; the answer always arrives under the flag flagRoleReport.
     */
    public void upDataToServer(Context context, int dataType, String serverId, String serverName, String roleId,
                               String roleName, String roleLevel, String moneyNum, long power, int vip,
                               String extension, SGRequestCallback callback) {
        // The server and role ids are stored before the request, so they are kept even when the
        // report fails.
        ImageUtils.setSharePreferences(context, "serverId", serverId);
        ImageUtils.setSharePreferences(context, "roleId", roleId);
        // dataType, power and vip become strings here. Power is a long, so large values are sent
        // in full.
        request(context, "/sdk/role/report", params("uid", SGBaseInfo.uid(), "data_type", "" + dataType, "server_id", serverId,
                "server_name", serverName, "role_id", roleId, "role_name", roleName, "role_level", roleLevel,
                "money_num", moneyNum, "power", "" + power, "vip", "" + vip, "extension", extension),
                "flagRoleReport", callback);
    }

    public void getMinorGameTime(Context context, String uid, String flag, SGRequestCallback callback) {
        // Unlike the other minor calls, the uid comes from the caller.
        request(context, "/sdk/fcm/getGameTime", params("uid", uid), flag, callback);
    }
}
