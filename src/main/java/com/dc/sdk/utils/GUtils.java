/*
 * Builds device, screen, app-version and age information for the SDK. The shared static uuid is
 * filled in one of two ways: from the telephony IMEI below API 29 (getImeil), or from the OAID
 * callback set up by initSupplierDeviceId on API 29 and up. getDeviceID reads uuid and falls back
 * to DeviceUtils.getUniqueDeviceId() when it is empty. The age checks take either an 8-character
 * yyyyMMdd birthday or an ID number whose birth date subDateIdCard cuts out. They parse it with
 * strToDate and compare it field by field with the current Calendar date.
 */
package com.dc.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dc.sdk.DCSDK;
import com.dc.sdk.utils.oaid.Oaid;
import com.dc.sdk.utils.oaid.OaidHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GUtils {

	private static final String KEY_UDID = "KEY_UDID";
	/**
	 * Shared between calls and threads; written by getImeil and by the OAID callback, read by
	 * getDeviceID, and null until one of them succeeds.
	 */
	protected static String uuid;

	public static String getDeviceID(Context mContext) {
		// Below API 29 the IMEI is read again on every call; from 29 up the method relies on the
		// value initSupplierDeviceId stored earlier, so calling it before the OAID callback runs
		// yields the fallback.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			getImeil(mContext);
		}
		Log.e("DCSDK", "uuid----------------:" + uuid);
		// The fallback ID is returned but not stored in uuid, so the next call asks again.
		if (TextUtils.isEmpty(uuid)) {
			return DeviceUtils.getUniqueDeviceId();
		}
		return uuid;
	}

	/**
	* 读取IMEI并保存到uuid
	*/
	public static void getImeil(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// getDeviceId throws SecurityException without phone-state permission; any exception
			// moves on to the reflective getImei lookup, and if that also fails uuid keeps its
			// previous value.
			uuid = tm.getDeviceId();
		} catch (Exception e) {
			try {
				// Looked up by name through reflection, so the call compiles whether or not the
				// platform declares getImei.
				uuid = (String) tm.getClass().getMethod("getImei").invoke(tm);
			} catch (Exception e1) {
				DeviceUtils.getUniqueDeviceId();
			}
		}
	}

	/**
	 * 获取mac地址
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager or connection info is treated the same as no address.
		WifiInfo localWifiInfo = localWifiManager == null ? null : localWifiManager.getConnectionInfo();
		if (localWifiInfo != null) {
			String str = localWifiInfo.getMacAddress();
			// Absent or empty addresses come back as the four-letter text "null", not a Java null,
			// so callers never get null here.
			if ((str == null) || (str.equals(""))) {
				str = "null";
			}
			return str;
		}
		return "null";
	}

	/**
	 * 得到屏幕分辨率
	 * @param activity
	 * @return
	 */
	public static String getScreenDpi(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Joined with a multiplication sign, e.g. width 1080 and height 1920 give "1080×1920".
		return dm.widthPixels + "×" + dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getScreenWidth() {
		// Needs the DCSDK singleton to already hold the application; if no WindowManager is
		// available, the resource display metrics are used instead.
		WindowManager wm = (WindowManager) DCSDK.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return DCSDK.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
		}
		Point point = new Point();
		// getRealSize (API 17+) reports the full physical display, while getSize on older versions
		// may leave out system decoration areas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wm.getDefaultDisplay().getRealSize(point);
		} else {
			wm.getDefaultDisplay().getSize(point);
		}
		return point.x;
	}

	/**
	 * 获取屏幕高度
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int getScreenHeight() {
		// Same lookup as getScreenWidth, returning the y size instead.
		WindowManager wm = (WindowManager) DCSDK.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return DCSDK.getInstance().getApplication().getResources().getDisplayMetrics().heightPixels;
		}
		Point point = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wm.getDefaultDisplay().getRealSize(point);
		} else {
			wm.getDefaultDisplay().getSize(point);
		}
		return point.y;
	}

	
	/**
	 * 功能描述：返回一个应用的版本号
	 * 返回值：返回当前应用的版本号
	 */
	public static int getVersionNo(Context context) throws Exception {
	    //获取packagemanager的实例
	    PackageManager packageManager = context.getPackageManager();
	    // Throws NameNotFoundException through the declared Exception if the package cannot be
	    // found; callers must handle it.
	    PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
	    int versionNo = packInfo.versionCode;
	    return versionNo;
	}
	
	/**
	 * 通过出生日期求年龄
	 * @return 返回年龄
	 */
	public static int getBirthdayAge(String birthday){
		// Only exactly 8 characters are accepted, otherwise 0. The result is the difference in
		// calendar years only: born 20051231 and asked on any day of 2023, it gives 18.
		if(TextUtils.isEmpty(birthday) || (birthday != null && birthday.length() != 8)){
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		Calendar bir = Calendar.getInstance();
		Date date = strToDate(birthday);
		if(date == null){
			return 0;
		}
		bir.setTime(date);
		int year = cal.get(Calendar.YEAR)-bir.get(Calendar.YEAR);
		Log.d("dcsdk","year = "+year);
		return year;
	}
	
	/**
	 * 通过身份证求年龄
	 * @return 返回年龄
	 */
	public static int getIdCardAge(String idcard){
		// Needs at least 15 characters; the birth date comes from subDateIdCard, and the age is
		// again a plain year difference.
		if(TextUtils.isEmpty(idcard) || (idcard != null && idcard.length() < 15)){
			return 0;
		}
		Calendar cal = Calendar.getInstance();
		Calendar bir = Calendar.getInstance();
		Date date = strToDate(subDateIdCard(idcard));
		if(date == null){
			return 0;
		}
		bir.setTime(date);
		int year = cal.get(Calendar.YEAR)-bir.get(Calendar.YEAR);
		Log.d("dcsdk","year = "+year);
		return year;
	}
	
	/**
	 * 通过出生日期判断是否成人
	 * @return 成人返回 true
	 */
	public static boolean checkIsAdult(String birthday){
		// Compares years, then months, then days. Born 20050615: on 2023-06-15 the year is 18, the
		// month 0 and the day 0, so it returns true; on 2023-06-14 the day is -1, so it returns
		// false. More than 18 years is adult at once, fewer is not.
		if(TextUtils.isEmpty(birthday) || (birthday != null && birthday.length() != 8)){
			return false;
		}
		Calendar cal = Calendar.getInstance();
		Calendar bir = Calendar.getInstance();
		Date date = strToDate(birthday);
		if(date == null){
			return false;
		}
		bir.setTime(date);
		int year = cal.get(Calendar.YEAR)-bir.get(Calendar.YEAR);
		Log.d("dcsdk","year = "+year);
		if(year > 18){
			return true;
		}else if(year < 18){
			return false;
		}else{
			int month = cal.get(Calendar.MONTH)-bir.get(Calendar.MONTH);
			Log.d("dcsdk","month = "+month);
			if(month > 0){
				return true;
			}else if(month < 0){
				return false;
			}else{
				int day = cal.get(Calendar.DAY_OF_MONTH)-bir.get(Calendar.DAY_OF_MONTH);
				Log.d("dcsdk","day = "+day);
				if(day >= 0){
					return true;
				}else{
					return false;
				}
			}
		}
	}
	
	/**
	 * 根据身份证判断是否成人
	 * @return 成人返回 true
	 */
	public static boolean checkAdult(String idcard){
		// Same year, month and day cascade as checkIsAdult, with the birth date taken from the ID
		// number.
		if(TextUtils.isEmpty(idcard) || (idcard != null && idcard.length() < 15)){
			return false;
		}
		Calendar cal = Calendar.getInstance();
		Calendar bir = Calendar.getInstance();
		Date date = strToDate(subDateIdCard(idcard));
		if(date == null){
			return false;
		}
		bir.setTime(date);
		int year = cal.get(Calendar.YEAR)-bir.get(Calendar.YEAR);
		Log.d("dcsdk","year = "+year);
		if(year > 18){
			return true;
		}else if(year < 18){
			return false;
		}else{
			int month = cal.get(Calendar.MONTH)-bir.get(Calendar.MONTH);
			Log.d("dcsdk","month = "+month);
			if(month > 0){
				return true;
			}else if(month < 0){
				return false;
			}else{
				int day = cal.get(Calendar.DAY_OF_MONTH)-bir.get(Calendar.DAY_OF_MONTH);
				Log.d("dcsdk","day = "+day);
				if(day >= 0){
					return true;
				}else{
					return false;
				}
			}
		}
	}
	
	/**
	 * 根据身份证号码返回出生年月日
	 */
	public static String subDateIdCard(String idcard){
		if(TextUtils.isEmpty(idcard) || (idcard != null && idcard.length() < 15)){
			return "";
		}
		// Exactly 15 characters: positions 6–11 hold yyMMdd and get "19" prepended, e.g. "850315"
		// becomes "19850315"; lengths 16 and up take the else branch.
		if(idcard.length()==15){  
			 //15位身份证号码  
			 return "19"+idcard.substring(6, 12);  
		}else{ 
			 // Positions 6–13 are taken as an 8-digit yyyyMMdd date.
			 return idcard.substring(6, 14);  
		}  
	}
	
	/**
	* 字符串转换成日期
	* @param str
	* @return date
	*/
	public static Date strToDate(String str){
		// A new formatter on each call, since SimpleDateFormat is not thread-safe. Parsing with a
		// ParsePosition returns null instead of throwing when no date can be read, and ignores
		// trailing text. It is lenient by default, so a month of 13 rolls into the next year.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(str, pos);
		return strtodate;
	}
	
	/**
	 * Below API 29 this reads the IMEI at once; from 29 up, uuid is set only when the OAID
	 * callback runs.
	 */
	public static void initSupplierDeviceId(Context mContext){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			getImeil(mContext);
		}else {
			// 注册OAID
			OaidHelper.init(mContext);
			OaidHelper oaidHelper = new OaidHelper(new Oaid.AppIdsUpdater() {

				@Override
				public void onIdsAvalid(boolean supported, String oaid, String vaid, String aaid) {
					// An OAID is kept only when the device reports support and a non-empty value;
					// otherwise the DeviceUtils ID is stored.
					if (supported && !TextUtils.isEmpty(oaid)) {
						uuid = oaid;
					} else {
						uuid = DeviceUtils.getUniqueDeviceId();
					}
				}
			}, mContext.getClassLoader());
			// Starts the lookup whose result arrives in onIdsAvalid; OaidHelper.init has to run
			// before it, as above.
			oaidHelper.loadOaid(mContext);
		}
	}

	/**
	 * Same "width×height" format as the Activity overload, but measured through the application's
	 * WindowManager.
	 */
	public static String getScreenDpi() {
		return getScreenWidth() + "×" + getScreenHeight();
	}

}
