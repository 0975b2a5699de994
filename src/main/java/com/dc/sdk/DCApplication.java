/*
 * Application class that forwards process lifecycle callbacks to DCSDK after the parent
 * SGProxyApplication has handed them to the SG SDK, so in each hook SGAPI sees the event before
 * DCSDK does.
 */
package com.dc.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dc.sdk.utils.LogUtils;

public class DCApplication extends SGProxyApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("DC_SDK", "DCApplication onCreate has called...");
 
		DCSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.e("DC_SDK", "DCApplication attachBaseContext has called...");
		// Debug mode is read from the base context before DCSDK receives the attach call.
		LogUtils.getDebugMode(base);
 
		DCSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("DC_SDK", "DCApplication onConfigurationChanged has called...");
 
		DCSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.e("DC_SDK", "DCApplication onTerminate has called...");
 
		DCSDK.getInstance().onTerminate();
	}

}
