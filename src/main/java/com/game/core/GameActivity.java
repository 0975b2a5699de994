/*
 * Cocos2d-x host activity that prepares crash reporting and device information before the engine's
 * own onCreate. It loads extra native libraries ahead of the engine's, and exposes battery level
 * and signal strength as static values written by the nested receiver and listener. Every public
 * method from getChannel on has an empty body or returns "" or false.
 */
package com.game.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	
	private MyPhoneStateListener m_myListener;
	private TelephonyManager m_tel_mgr;
	private WifiManager m_wifiManager;
	/**
	 * Static so the static getters can be read without an instance; 0 until a receiver or listener
	 * writes.
	 */
	private static int m_battery_level;
	private static int m_signal_strength;

	public static int getBatteryLevel() {
		return m_battery_level;
	}
	
	public static int getSignalStrength() {
		return m_signal_strength;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "===================onCreate()=======start====");

		// Runs first in onCreate, so every later step here, including the engine start-up in
		// super.onCreate, happens with crash reporting active.
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		// 初始化设备信息
		GameHelper.init(this);
		
		// The engine's onCreate runs only after crash reporting and GameHelper have been set up.
		super.onCreate(savedInstanceState);
		
		//语音识别
		AudioRecorder audioRecorder = AudioRecorder.getInstance();
		// The recorder singleton keeps this activity as its current one.
		audioRecorder.setCurrentActivity(this);
		
		// 信号强度监听
		m_myListener = new MyPhoneStateListener();
		m_tel_mgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

		// Taken from the application context so the WifiManager does not hold on to this activity.
		m_wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		registerReceiver(new BatteryBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		
		Log.d(TAG, "===================onCreate()=======end====");
	}

	@Override
	protected void onLoadNativeLibraries() {
		// Loaded before the engine's libraries by calling super afterwards; a failure caught as an
		// Exception is printed, and the engine libraries still load.
		try {
			// 通过System方法加载所要用到的动态库
			System.loadLibrary("baseapi");
			System.loadLibrary("msc");
			System.loadLibrary("Bugly");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLoadNativeLibraries();
	}
	
	public String getApplicationName() {
		try {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			// A label that is not a String makes the cast throw, and the method then returns ""
			// like any other failure.
			return (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			return "";
		}
	}
	
	public Bundle getBundle() {
		try {
			// The manifest meta-data may itself be null when none is declared; lookup failures
			// also return null.
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData; //获得meta-data信息
		} catch (Exception e) {
			return null;
		}
	}
	
	private class MyPhoneStateListener extends PhoneStateListener{

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// 记录GSM信号强度
			m_signal_strength = signalStrength.getGsmSignalStrength();
		}
		
	}
	
    class BatteryBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
				// Stores the raw "level" extra, defaulting to 0, without scaling by the battery's
				// maximum.
				m_battery_level = intent.getIntExtra("level", 0);
			}
		}
    }
	
	public WifiManager getWifiManager() {
		return m_wifiManager;
	}
	
	/**
	 * 获取渠道号
	 * 
	 * @return
	 */
	public String getChannel() {
		return "";
	}

	public void exit() {
	}

	public void submitExtraData(String roleInfo) {
	}

	public String getBindPhone() {
		return "";
	}
	
	public void bindPhone(String extra, String dialog) {
	}
	
	public void switchAccount() {
	}

	public void showAccountCenter() {
	}
	
	public void login() {
	}

	public void pay(String payInfo) {
	}

	public void sdkInit() {
	}
	
	public void sdkexit() {
	}
	
	public boolean isShowAccountCenter(){
		return false;
	}
	
	public boolean isSwitchAccount(){
		return false;
	}
	
	public String callFunc(String function, String paramStr, int param, float cmd, String extra) {
		return "";
	}
	
	public void trackingIOEvent(String eventId, String eventData) {
	}
	
	
}
