/*
 * Tap on the update notification: a finished download is installed; an unfinished one is
 * stopped, and the update service stops.
 */
package com.zentavo.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentavo.mobile.base.CommonFunctionUtils;

import java.io.File;

public class SGVersionUpdateNotify extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("nd2downfinishFlag", false)) {
            CommonFunctionUtils.install(new File(intent.getStringExtra("nd2appFilePath")), context);
        } else {
            SGCheckEnvironment.getInstance().clearUrlConnection(intent.getIntExtra("nd2snsSessionid", 0), null);
        }
    }
}
