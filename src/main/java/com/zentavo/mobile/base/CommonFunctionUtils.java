/*
 * App facts the SDK needs: the agent and site the server assigned at activation ("0" until then),
 * the app's version and name, installed packages, and the install of a downloaded package.
 */
package com.zentavo.mobile.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zentavo.mobile.utils.ImageUtils;

import java.io.File;

/**
 * Stateless static helpers: some read stored values through ImageUtils, others ask PackageManager
 * or start an activity.
 */
public class CommonFunctionUtils {
    public static String getAgentId(Context context) {
        // The stored int becomes a string by concatenation, so 12 gives "12".
        return "" + ImageUtils.getIntKeyForValue(context, "spfAngetId");
    }

    public static String getSiteId(Context context) {
        return "" + ImageUtils.getIntKeyForValue(context, "spfSiteId");
    }

    public static String getVersion(Context context) {
        try {
            // Any failure gives an empty string instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        // The label is a CharSequence, and the concatenation turns it into a String.
        return "" + context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only NameNotFoundException means not installed; any other exception propagates.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelDialog(Dialog dialog) {
        // Does nothing for null or for a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void install(File file, Context context) {
        // Opens the installer view for the file's Uri; NEW_TASK lets a context that is not an
        // activity start it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
