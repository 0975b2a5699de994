/*
 * Screen size of the activity's display in pixels and its diagonal in inches.
 */
package com.zentavo.mobile.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static double getScreenInch(Activity activity) {
        DisplayMetrics dm = metrics(activity);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
