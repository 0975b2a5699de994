/*
 * Short toasts, shown on the main thread whichever thread asks.
 */
package com.zentavo.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void toastShow(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShow(Context context, int resId) {
        toastShow(context, context.getString(resId));
    }
}
