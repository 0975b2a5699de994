/*
 * Service that, on each start, reads the download parameters from the Intent extras, initialises
 * SGControlCenter, cancels any download recorded under the same notification id, and posts a
 * message to the main looper that creates a new SGVersionUpdateAct. mMap maps notification ids to
 * download task ids, so a later start with the same id can end the earlier download.
 */
package com.zentavo.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.base.SGAppInfo;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;

import java.util.HashMap;

public class SGVersionUpdateService extends Service {
	/**
	 * Keyed by notification id; each value is the task id returned by SGVersionUpdateAct.init.
	 */
	public static HashMap<Integer, Integer> mMap = new HashMap<Integer, Integer>();
	/**
	 * Lock taken only by stop.
	 */
	static final Object object = new Object();
	private Handler mHandler;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			Log.e("WdVersionUpdateAct", "start");
			String urlStr = intent.getStringExtra("url");
			String path = intent.getStringExtra("sdCardPath");
			String name = intent.getStringExtra("name");
			// A missing size gives 0, which the notification shows as an unknown total.
			int size = intent.getIntExtra("size", 0);
			int notifyId = intent.getIntExtra("notifyId", -1);

			SGAppInfo appInfo = new SGAppInfo();
			appInfo.setCtx(this);
			appInfo.setAppId(SGBaseInfo.gAppId);
			appInfo.setAppKey(SGBaseInfo.gAppKey);

			SGControlCenter.getInstance().inital(appInfo, true);

			// Must run before startUpdate, since the handler later overwrites the map entry for
			// this notifyId.
			cancelPreDown(SGVersionUpdateService.this, notifyId);
			startUpdate(urlStr, path, name, size, notifyId, startId,
					SGVersionUpdateService.this);
		} catch (Exception e) {
			Log.e("WdVersionUpdateAct", e.toString());
			stopSelf();
		}
	}

	private void cancelPreDown(Context context, int notifyId) {
		SGLog.i(String.valueOf(notifyId));
		if (mMap == null || mMap.isEmpty() || mMap.get(notifyId) == null)
			return;

		// A stored id of 0 is skipped and no connection is cleared.
		if (mMap.get(notifyId) == null || mMap.get(notifyId) == 0)
			return;

		SGCheckEnvironment.getInstance().clearUrlConnection(
				mMap.get(notifyId), null);

	}

	private void startUpdate(final String urlStr, final String path,
			final String name, final int size, final int notifyId,
			final int startId, final Context context) {

		initHandler(urlStr, path, name, size, notifyId, startId, context);
		// Posting instead of calling directly creates the SGVersionUpdateAct on the main looper.
		Message msg = mHandler.obtainMessage();
		mHandler.sendMessage(msg);

	}

	private void initHandler(final String urlStr, final String path,
			final String name, final int size, final int notifyId,
			final int startId, final Context context) {
		mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				SGVersionUpdateAct versionUpate = new SGVersionUpdateAct();
				int id = versionUpate.init(urlStr, path, name, size, notifyId,
						startId, SGVersionUpdateService.this);
				// Records the new task id so the next start with this notifyId can cancel it.
				mMap.put(notifyId, id);
			}

		};
	}

	public static void stop(Service service, int startId) {
		synchronized (object) {
			try {
				// stopSelfResult stops the service only if startId is the most recent start id;
				// any exception is printed and ignored.
				service.stopSelfResult(startId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
