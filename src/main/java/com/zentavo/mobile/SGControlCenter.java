/*
 * Drives the SDK's startup, login and server-settings flow from one lazily created instance, which
 * is also the callback for most network requests and routes each result by its flag string in
 * onSGRequestFinished. Activation or openSdk results go to activeOrOpenSDKCallback; after
 * activation it requests the update URL and the server settings, and the settings callback then
 * requests the under-age notice text. Callbacks copy server values into shared preferences and
 * into static fields of SGBaseInfo and Constants for the rest of the SDK. mContext is shared by
 * every callback, several of which cast it to Activity, so a request method, login or setContext
 * must set it before results arrive. Quick-login banner, countdown timer and dimming mask are
 * instance UI state, changed through main-thread posts or a Handler.
 */
package com.zentavo.mobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.PhoneBaseInfoHelper;
import com.zentavo.mobile.base.SGAppInfo;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.dialog.SGUpdateDialog;
import com.zentavo.mobile.floatView.SGFloatView;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.Constants;
import com.zentavo.mobile.utils.DexManager;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.SGChannels;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.context.ApplicationContext;
import com.zentavo.sdk.net.service.CustomActService;
import com.zentavo.sdk.net.service.SystemService;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制中心
 */
public class SGControlCenter implements SGRequestCallback
{
	/**
	 * 是否运行下一步
	 */
	private boolean isContinue = true;

	/**
	 * 本类对象 单例模式
	 */
	private static SGControlCenter instance = null;


	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 快速登录状态视图
	 */

	private View layoutView;

	/**
	 * Full-screen clickable blocker added under the quick-login banner; it is hidden and set to
	 * null when the banner is dismissed by a tap or by the timer.
	 */
	private View view;


	/**
	 * 登录倒计时器
	 */

	private Timer loginTimer;

	/**
	 * The switch-account text inside the banner; its click listener cancels the auto-login
	 * countdown.
	 */
	private TextView changeFastLoginText;

	/**
	 * 系统服务
	 */
	private SystemService mSystemService;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private SGControlCenter()
	{
		mSystemService = new SystemService();
	}

	/**
	 * Returns the flag set through setContinue; it starts as true.
	 */
	public boolean isContinue()
	{
		return isContinue;
	}

	public void setContinue(boolean aContinue)
	{
		isContinue = aContinue;
	}

	/**
	 * 获取单例
	 * 
	 * @return 返回本类实例
	 */
	public static SGControlCenter getInstance()
	{
		// Created on the first call and reused afterwards, so all request callbacks and UI fields
		// belong to one shared object.
		if (null == instance)
		{
			instance = new SGControlCenter();
		}
		return instance;
	}

	/**
	 * 切换账号时是否重启
	 * 
	 * @return SGBaseInfo.gIsRestartWhenSwitchAccount
	 */
	public boolean isRestartSwitchAccount()
	{
		return SGBaseInfo.gIsRestartWhenSwitchAccount;
	}

	/**
	 * 设置是否重启
	 * 
	 * @param restart
	 *            重启开关
	 */
	public void setRestartSwitchAccount(boolean restart)
	{
		SGBaseInfo.gIsRestartWhenSwitchAccount = restart;
	}

	/**
	 * 是否已登录
	 * 
	 * @return <b>true</b>已登录 <b>false</b>未登录
	 */
	public boolean isLogin(Context aContext)
	{
		// Logged in means a session object exists and its uid is not the string "0"; a session
		// with uid "0" counts as logged out.
		return ((SGBaseInfo.gSessionObj != null) && (!SGBaseInfo.gSessionObj.getUid().equals("0")));
	}


	/**
	 * 获取保存的账号
	 * 
	 * @param context
	 *            上下文
	 * @return 返回账号
	 */
	public String getAccount(Context context)
	{
		// Reads the value stored under the preference key "zentavo_account".
		return ImageUtils.getStringKeyForValue(context, "zentavo_account");
	}

	/**
	 * 获取保存的游戏角色名
	 * 
	 * @param context
	 *            上下文
	 * @return 返回角色名
	 */
	public String getGameRoleName(Context context)
	{
		return ImageUtils.getStringKeyForValue(context, "game_role");
	}



	/**
	 * 注册SDK，游戏登出平台的监听器.平台回调
	 * 
	 * @param listener
	 *            退出平台的回调监听
	 */
	public void setOnExitPlatform(ZentaVoCallBackListener.OnExitPlatformListener listener)
	{
		// A null listener is ignored, leaving any earlier listener registered.
		if (listener != null)
		{
			ZentaVoCallBackListener.mExitPlatformListener = listener;
		}
	}


	/**
	 * 初始化游戏基本信息
	 * 
	 * @param appInfo
	 *            游戏需要的参数
	 */
	public int inital(SGAppInfo appInfo, boolean isUploadServer)
	{
		// Returns -5 when appInfo or its context, app id or key is null, and 0 otherwise.
		if (appInfo == null || appInfo.getCtx() == null || appInfo.getAppId() == null || appInfo.getAppKey() == null)
		{
			return -5;
		}


		// The app id is set only once; a later call with another id keeps the first one.
		if (TextUtils.isEmpty(SGBaseInfo.gAppId))
		{
			SGBaseInfo.gAppId = appInfo.getAppId();
		}
		SGLog.i("设置游戏必要参数");
		SGBaseInfo.gAppKey = appInfo.getAppKey();
		SGBaseInfo.gContext = appInfo.getCtx();
		SGBaseInfo.gChannelId = appInfo.getChannelId();
		// Clearing the session makes isLogin return false until a login succeeds again.
		SGBaseInfo.gSessionObj = null;
		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});

		// Uploading needs both the stored "zentavo_is_upload" flag and the isUploadServer argument
		// to be true.
		if (ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(), "zentavo_is_upload") && isUploadServer)
		{
			SGLoginControl.getInstance().uploadInfo(appInfo.getCtx());
		}

		return 0;
	}

	/**
	 * 设置横竖屏
	 * @param screenOrientation 屏幕方向
	 */
	public void setScreenOrientation(int screenOrientation) {
		SGBaseInfo.screenOrientation = screenOrientation;
	}


	/**
	 * 执行激活
	 * 
	 * @param context
	 *            上下文
	 */
	public void active(final Context context)
	{
		// mContext is only filled in when empty, so an earlier context stays current.
		if (mContext == null)
		{
			mContext = context;
		}
		if (Util.isNetworkConnected(context))
		{
			// The channel stored under "toutiaoChannel" is used when present; otherwise the
			// request falls back to Constants.toutiaoChannel.
			String byteDanceChannel = ImageUtils.getStringKeyForValue(context, "toutiaoChannel");
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{

						if (TextUtils.isEmpty(byteDanceChannel))
						{
							// The reply comes back with "flagActive" and is handled by
							// activeOrOpenSDKCallback with flag false.
							SystemService.getInstance().active(context, context.getPackageName(), Build.MODEL,
									"flagActive", Constants.toutiaoChannel, SGControlCenter.this);
						}
						else
						{
							SystemService.getInstance().active(context, context.getPackageName(), Build.MODEL,
									"flagActive", byteDanceChannel, SGControlCenter.this);
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	
	/**
	 * 获取服务器配置设置
	 * 
	 * @param context
	 *            上下文
	 */
	public void getSetting(final Context context)
	{
		if (mContext == null)
		{
			mContext = context;
		}
		// Without a network connection nothing is requested and no callback follows.
		if (Util.isNetworkConnected(context))
		{
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The reply is routed by "flagGetSetting" to ServerConfigCallback.
						SystemService.getInstance().getSetting(context, "flagGetSetting", SGControlCenter.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}

	}

	
	/**
	 * 获取服务器配置设置
	 * 
	 * @param context
	 *            上下文
	 */
	public void getSetting(final Context context, final Runnable next)
	{
		if (mContext == null)
		{
			mContext = context;
		}

		// Runs openSdk, then settings, then next: the openSdk result goes to
		// activeOrOpenSDKCallback with flag true, then settings are requested and dispatched
		// normally, and only after that does next run.
		final String byteDanceChannel = ImageUtils.getStringKeyForValue(context, "toutiaoChannel");
		SGRequestCallback sgRequestCallback = new SGRequestCallback() {
			@Override
			public void onSGRequestFinished(String flag, Object result) {
				activeOrOpenSDKCallback(result,true);

				ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// This inner callback hands the result to the shared dispatcher before
							// running next, so the settings are saved by the time next starts.
							SystemService.getInstance().getSetting(context, "flagGetSetting", new SGRequestCallback() {
								@Override
								public void onSGRequestFinished(String flag, Object object) {
									SGControlCenter.this.onSGRequestFinished(flag,object);
									next.run();
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		};

		if (Util.isNetworkConnected(context))
		{
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					//调用openSdk
					if (!ImageUtils.getStringKeyForBoolValue(context, "firstGetOpenSDKAPI"))
					{
						try
						{
							if (TextUtils.isEmpty(byteDanceChannel))
							{
								SystemService.getInstance().openSdk(context, context.getPackageName(), Build.MODEL,
										"flagOpenSdk", Constants.toutiaoChannel, sgRequestCallback);
							}
							else
							{
								SystemService.getInstance().openSdk(context, context.getPackageName(), Build.MODEL,
										"flagOpenSdk", byteDanceChannel, sgRequestCallback);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						sgRequestCallback.onSGRequestFinished("flagOpenSdk", null);
					}
				}
			});
		}
		else
		{
			// Offline, next runs at once on the caller's thread and no settings are fetched.
			next.run();
		}
	}


	/**
	 * 获取服务器用户抽奖设置
	 *
	 * @param context
	 *            上下文
	 */
	public void getUserLotteryConf(final Context context)
	{
		if (mContext == null)
		{
			mContext = context;
		}
		if (Util.isNetworkConnected(context))
		{
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// Needs a logged-in session, since the uid comes from
						// SGBaseInfo.gSessionObj; server and role ids come from preferences. The
						// reply goes to UserLotteryCallback.
						SystemService.getInstance().getUserLotteryConf(
								context, ImageUtils.getStringKeyForValue(context, "serverId"),
								ImageUtils.getStringKeyForValue(context, "roleId"),SGBaseInfo.gSessionObj.getUid(),
								"flagGetUserLottery", SGControlCenter.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}

	}
	/**
	 * 获取热更新
	 *
	 * @param context
	 *            上下文
	 */
	public void hotUpdate(final Context context)
	{
		if (mContext == null)
		{
			mContext = context;
		}
		if (Util.isNetworkConnected(context))
		{
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The reply is routed by "flagHotUpdate" to hotUpdateCallback.
						SystemService.getInstance().hotUpdate(context, "flagHotUpdate", SGControlCenter.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * 登录
	 * 
	 * @param activity
	 *            当前界面
	 * @param isBack
	 *            登录对话框设置登录跳转回到游戏登录界面
	 * @param isControlCenter
	 *            是否调用控制中心
	 * @param account
	 *            账号
	 */
	public void login(final Activity activity, final boolean isBack, final boolean isControlCenter, final String account)
	{
		// The floating view is removed before the login dialog opens, and mContext is always
		// replaced by this activity.
		SGFloatView.getInstance().onDestroyFloatView();

		mContext = activity;

		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (mSystemService == null)
					{
						mSystemService = new SystemService();
					}
					// The device id is placed in the shared request context before the dialog can
					// send any login request.
					ApplicationContext.shareContext().UDID = PhoneBaseInfoHelper.getUDID(activity);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("server_id","1");
					map.put("appid", SGBaseInfo.gAppId);
					map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
					map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
					// This runs on a pool thread, so the dialog is shown through the activity's UI
					// thread.
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							SGLoginDialog.getInstance(activity, isBack).show();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 游戏中注销功能
	 *
	 * @param context
	 *            上下文
	 * @param listener
	 *            注销回调监听
	 */
	public void logout(Context context, ZentaVoCallBackListener.OnCallbackListener listener)
	{
		// A null listener keeps the earlier logout listener.
		if (listener != null)
		{
			SGLog.i("初始化注销回调");
			ZentaVoCallBackListener.mLogoutListener = listener;
		}
		SGLoginControl.getInstance().startLogoutThread(context);
	}

	/**
	 * 自动登录
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 */
	public void doAccountLogin(Context context, String account, String password)
	{
		SGLog.i("自动登录");
		// The context must be an Activity because the mask is added to it; the mask is queued
		// before the login thread starts.
		getInstance().addMarkView((Activity) context);
		SGLoginControl.getInstance().startLoginThread(context, account, password);
	}

	/**
	 * 获取session ID( token )
	 * 
	 * @param context
	 *            上下文
	 * @return 返回sessionid,如果为空就是没有登录
	 */
	public String getSessionId(Context context)
	{
		// Returns null whenever isLogin is false.
		if (!isLogin(context))
		{
			return null;
		}
		else
		{
			if (SGBaseInfo.gSessionObj != null)
			{
				return SGBaseInfo.gSessionObj.getToken();
			}
		}
		return null;
	}

	/**
	 * 获取用户ID
	 * 
	 * @return 返回用户ID
	 */
	public String getUserID()
	{
		if (SGBaseInfo.gSessionObj != null)
		{
			return SGBaseInfo.gSessionObj.getUid();
		}
		return null;
	}

	/**
	 * 获取sdk版本
	 * 
	 * @return 返回SDK版本
	 */
	public String getVersion()
	{
		// Fixed string, not read from any build setting.
		return "1.0";
	}

	/**
	 * 游戏注册监听
	 * 
	 * @param listener
	 *            注册回调监听
	 */
	public void setRegisterListener(ZentaVoCallBackListener.OnCallbackListener listener)
	{
		if (listener != null)
		{
			ZentaVoCallBackListener.mRegisterListener = listener;
		}
	}

	/**
	 * 注册成功回调,执行登录
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            游戏注册游客账号
	 * @param pwd
	 *            游戏注册游客密码
	 */
	public void registerSuccess(Context context, String account, String pwd)
	{
		// 游客模式进入SDK平台
		SGLog.i("游客模式成功");
		// Guest registration logs in straight away with the new credentials, which also shows the
		// mask.
		doAccountLogin(context, account, pwd);
	}

	// 请求结束回调
	@Override
	public void onSGRequestFinished(String flag, Object result)
	{
		// Each case matches a flag passed when this class made the request; an unknown flag is
		// only logged.
		switch (flag)
		{
			case "flagGetUnderAgeContent":
				UnderAgeContentCallback(result);
				break;
			case "flagLoginResult":
				quickOrHistoryLoginResult(result);
				break;
			case "flagActive":
				activeOrOpenSDKCallback(result,false);
				break;
			case "flagGetSetting":
				ServerConfigCallback(result);
				break;
			case "flagGetUserLottery":
				UserLotteryCallback(result);
				break;
			case "flagHotUpdate":
				hotUpdateCallback(result);
				break;
			case "flagGetAmassPaySet":
				getAmassPaySetCallback(result);
				break;
			case "flagGetUpdateUrl":
				getUpdateUrlCallback(result);
				break;
			default:
				// 其他未处理的回调
				SGLog.i(flag + "  " + "未设置回调");
				break;
		}
	}

	private void getUpdateUrlCallback(Object result) {
		try {
			// A dialog is shown only when code is 0, is_open is 1 and url is non-empty.
			JSONObject updateSettingJson = new JSONObject(result.toString());
			int code = updateSettingJson.getInt("code");
			if (code == 0) {
				JSONObject data = updateSettingJson.optJSONObject("data");
				boolean isOpen = !data.isNull("is_open") && data.getInt("is_open") == 1;
				// Cancel shows only when is_coerce_update is present and not 1: with 0 it is
				// shown, with 1 it is hidden, and a missing key also hides it because isNull is
				// true.
				boolean showCancelButton = !data.isNull("is_coerce_update") && data.getInt("is_coerce_update") != 1;
				String updateUrl = data.isNull("url") ? "" : data.getString("url");
				if (isOpen && !TextUtils.isEmpty(updateUrl)) {
					SGBaseInfo.gUpdateDialogIsOpen = true;
					// The dialog is attached to the main activity held by SGConnectSDK, not to
					// mContext.
					showUpdateDialog(SGConnectSDK.getInstance().getMainActivity(), showCancelButton, updateUrl);
				}
			} else {
				SGLog.i("获取更新记录失败:::" + result.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUpdateDialog(final Activity context, final boolean mustUpdate, final String updateUrl) {
		SGLog.i(String.format("call function:%s(Context, %s, %s)",
				"showUpdateDialog", mustUpdate, updateUrl));
		// Posted to the main looper because this can be called from a request thread; the
		// mustUpdate argument goes straight into setCancelButtonVisibility, so true shows the
		// cancel button.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new SGUpdateDialog.Builder(context).setDownloadUrl(updateUrl)
						.setCancelButtonVisibility(mustUpdate).build().show();
			}
		});
	}

	/**
	 * 防沉迷提示文本回调
	 * @param result result.toString 为json对象
	 */
	private void UnderAgeContentCallback(Object result)
	{
		try
		{
			// The "data" value is read as text: outer brackets are cut off, then it is split only
			// at commas with a quote on both sides. For ["a","b,c","d"] that gives "a", "b,c" and
			// "d", each then stripped of its quotes.
			JSONObject fcmContentJSON = new JSONObject(result.toString());
			if (fcmContentJSON.getInt("code") == 0)
			{
				SGLog.i("防沉迷" + fcmContentJSON.getString("data"));
				String dataString = fcmContentJSON.getString("data");
				if (!TextUtils.isEmpty(dataString))
				{
					dataString = dataString.substring(1,dataString.length()-1);
					String[] dataStrings = dataString.split("(?<=\"),(?=\")");
					// 需要六段提示文本
					if (dataStrings.length > 5)
					{
						Constants.ZENTAVO_FCM_NOTICE_TEXT = dataStrings[0].substring(1, dataStrings[0].length() - 1);
						Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT = dataStrings[1].substring(1, dataStrings[1].length() - 1);
						Constants.ZENTAVO_FCM_TIMEOUT_TEXT = dataStrings[2].substring(1, dataStrings[2].length() - 1);
						Constants.ZENTAVO_FCM_QSN_TEXT = dataStrings[3].substring(1, dataStrings[3].length() - 1);
						Constants.ZENTAVO_FCM_QSN_TIME_TEXT = dataStrings[4].substring(1, dataStrings[4].length() - 1);
						Constants.ZENTAVO_FCM_NOT_IN_TIME_TEXT = dataStrings[5].substring(1, dataStrings[5].length() - 1);

					}

				}


			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 登录结果回调 快捷或历史登录
	 * 
	 * @param result
	 *            返回响应结果字符串
	 */
	private void quickOrHistoryLoginResult(Object result)
	{
		try
		{
			SGLog.i("登录回调2.0");
			JSONObject loginJSON = new JSONObject(result.toString());
			// A non-zero code reports the failure, stores "isLogout" as true and reopens the login
			// UI on mContext, which must be an Activity.
			if (loginJSON.getInt("code") != 0)
			{

				SGLoginControl.getInstance().loginFail(mContext, loginJSON);

				ImageUtils.setSharePreferences(mContext, "isLogout", true);
				SGAPI.getInstance().login((Activity) mContext);
			}
			else
			{ // token登录成功

				//登录成功
				SGLoginControl.getInstance().loginSuccess(mContext, loginJSON, null, null);
				if (ZentaVoCallBackListener.mOnLoginProcessListener != null)
				{
					SGLog.i("登录x回调2.0");
					// The code sent is always 0 here, because this branch only runs when code is
					// 0.
					ZentaVoCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginJSON.getInt("code"));
				}
				else
				{
					SGLog.i("登录回调为空");
					ToastUtils.toastShow(mContext, "登录回调为空");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 激活回调 openSDK回调
	 * @param result result
	 * @param flag 是否是openSDK回调 false： 不是 true： 是
	 */
	private void activeOrOpenSDKCallback(Object result,boolean flag)
	{
		try
		{
			// The UUID stays "0" when the server sends none.
			String UUID = "0";
			JSONObject jsonObject = new JSONObject(result.toString());
			// getString turns a numeric code into text, so both 0 and "0" count as success.
			if (jsonObject.getString("code").equals("0"))
			{
				try
				{
					//激活获取参数
					JSONObject data = jsonObject.getJSONObject("data");
					int angentId = 0;
					int siteId = 0;
					if (data != null)
					{
						if (!data.isNull("uuid"))
						{
							UUID = data.getString("uuid");
						}

						// agent_id and site_id are required; if either is missing the inner catch
						// skips all the saving below.
						angentId = data.getInt("agent_id");
						siteId = data.getInt("site_id");
					}

					String activeOrOpenSdk;
					if (flag){
						activeOrOpenSdk = "openSdk";
					}else {
						activeOrOpenSdk = "激活";
					}
					SGLog.i(String.format("%s返回的UUID:%s",activeOrOpenSdk,UUID));
					SGLog.i(String.format("%s返回的angetId:%s",activeOrOpenSdk,angentId));
					SGLog.i(String.format("%s返回的siteId:%s",activeOrOpenSdk,siteId));

					// Activation saves the UUID, runs channel init when the "init" switch is on
					// and requests the update URL; openSdk saves it under another key and sets
					// "firstGetOpenSDKAPI" so later startups skip openSdk.
					if (!flag)
					{
						//保存UUID
						ImageUtils.setSharePreferences(mContext, "spfUUID", UUID);
						SGLog.i("开始初始化渠道=======");
						// 判断是否开启渠道初始化
						if (SGUtils.getInstance().isOpen(mContext, "init"))
						{
							SGLog.i("开始初始化渠道222=======");
							SGChannels.getInstance(mContext).init();
						}
						getInstance().getUpdateSetting((Activity) mContext);

					}else
					{
						//保存OpenSDKUUID
						ImageUtils.setSharePreferences(mContext, "spOpenSDKUUID", UUID);
						ImageUtils.setSharePreferences(mContext, "firstGetOpenSDKAPI", true);
					}


					// Zero ids are not written, so earlier stored values remain.
					if (angentId != 0)
					{
						ImageUtils.setSharePreferences(mContext, "spfAngetId", angentId);
					}

					if (siteId != 0)
					{
						ImageUtils.setSharePreferences(mContext, "spfSiteId", siteId);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			else
			{
				ToastUtils.toastShow(mContext, jsonObject.getString("msg"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			SGLog.i("激活/openSDK回调时遇到错误:" + e.getMessage());
		}
		// Only activation asks for the settings here, even after a failure; the openSdk path
		// requests them itself in getSetting with a next step.
		if (!flag)
		{
			getInstance().getSetting(mContext);
		}
	}

	private void ServerConfigCallback(Object result)
	{
		try
		{
			// Every key read outside the inner try is required; a missing one jumps to the outer
			// catch, skipping the remaining writes and the under-age request.
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getInt("code") == 0)
			{
				JSONObject dataJSON = jsonObject.getJSONObject("data");
				SGLog.i("图标URL：" + dataJSON.getString("xf_icon") + ":::" + dataJSON.getInt("user_info_switch"));
				// Backslashes are removed from the icon URL, so "a\/b" is stored as "a/b".
				ImageUtils.setSharePreferences(mContext, "floatViewUrl", dataJSON.getString("xf_icon").replaceAll("\\\\", "").trim());
				ImageUtils.setSharePreferences(mContext, "switchQQNumber", dataJSON.getString("qq_number"));
				ImageUtils.setSharePreferences(mContext, "switchGift", dataJSON.getInt("gift_switch"));
				ImageUtils.setSharePreferences(mContext, "switchUserInfo", dataJSON.getInt("user_info_switch"));
				ImageUtils.setSharePreferences(mContext, "switchKefu", dataJSON.getInt("guest_service_switch"));
				ImageUtils.setSharePreferences(mContext, "switchIcon", dataJSON.getInt("icon_switch"));
				ImageUtils.setSharePreferences(mContext, "switchLogs", dataJSON.getInt("logs_switch"));
				ImageUtils.setSharePreferences(mContext, "lottery_switch", dataJSON.getInt("lottery_switch"));
				ImageUtils.setSharePreferences(mContext, "agreement_switch", dataJSON.getInt("privacy_switch"));
				ImageUtils.setSharePreferences(mContext, "realname_switch", dataJSON.getInt("real_name_switch"));
				ImageUtils.setSharePreferences(mContext, "switchMyCouponFather", dataJSON.getInt("my_coupon_switch"));
				ImageUtils.setSharePreferences(mContext, "witchQQ", dataJSON.getInt("qq_switch"));
				ImageUtils.setSharePreferences(mContext, "guestUrl", dataJSON.getString("guest_url"));
				// These two keys are optional; if they are missing only they are skipped.
				try {
					ImageUtils.setSharePreferences(mContext, "privacy_window", dataJSON.getString("privacy_window"));
					ImageUtils.setSharePreferences(mContext, "purview_window", dataJSON.getString("purview_window"));
				} catch (Exception e) {
					SGLog.i("还未更新上线的功能");
					e.printStackTrace();
				}
				// 手动开启日志
				SGLog.isDebug(dataJSON.getInt("logs_switch"));

				// 模拟器
				if (dataJSON.getInt("simulator_switch") == 1)
				{
					// Needs mContext to be an Activity.
					Util.openSimulator((Activity) mContext);
				}
			}
			else
			{
				ToastUtils.toastShow(mContext, jsonObject.getString("msg"));
			}

			// The under-age text is requested whether the settings code was 0 or not.
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						SystemService.getInstance().getUnderAgeContent(mContext, "flagGetUnderAgeContent", SGControlCenter.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 代金券判断回调
	 * @param result
	 */
	private void UserLotteryCallback(Object result)
	{
		SGLog.i("call function: UserLotteryCallback");
		try
		{
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getInt("code") == 0)
			{
				JSONObject jsonData = jsonObject.getJSONObject("data");

				// Success stores the server values; failure resets all four keys to 0.
				ImageUtils.setSharePreferences(mContext, "switchCoupon", jsonData.getInt("user_coupon_switch"));
				ImageUtils.setSharePreferences(mContext, "switchMyCoupon", jsonData.getInt("user_my_coupon_switch"));
				ImageUtils.setSharePreferences(mContext, "user_lottery_switch", jsonData.getInt("user_lottery_switch"));
				SGLog.i("转盘抽奖图标是否显示："+jsonData.getInt("lottery_red_point"));
				SGLog.i("我的优惠劵入口是否显示：" + jsonData.getInt("user_my_coupon_switch"));
				SGLog.i("优惠券图标是否显示：" + jsonData.getInt("user_coupon_switch"));
				ImageUtils.setSharePreferences(mContext,"lottery_red_point",jsonData.getInt("lottery_red_point"));

			}
			else
			{
				ImageUtils.setSharePreferences(mContext, "switchCoupon", 0);
				ImageUtils.setSharePreferences(mContext, "switchMyCoupon", 0);
				ImageUtils.setSharePreferences(mContext, "lottery_red_point",0);
				ImageUtils.setSharePreferences(mContext, "user_lottery_switch", 0);
				SGLog.i("代金券开关请求失败");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 代金券判断回调结束 开启悬浮球
		SGFloatView.getInstance().startFloatView((Activity) mContext);
	}

	/**
	 * 热更新回调
	 * @param result
	 */
	private void hotUpdateCallback(Object result)
	{
		SGLog.i("热更新开关：" + result.toString());
		try
		{
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getInt("code") == 0)
			{
				JSONObject jsonData = jsonObject.getJSONObject("data");
				if (jsonData.getInt("update_switch") == 1)
				{
					String updateVersion = jsonData.getString("update_version");
					String updateUrl = jsonData.getString("update_url");
					// A new version is fetched only when the switch is 1 and the stored
					// "updateVersion" text differs from the server's.
					if (!ImageUtils.getStringKeyForValue(mContext, "updateVersion").equals(updateVersion))
					{
						// 开始热更
						DexManager.fixDex(mContext, updateUrl, updateVersion);
					}
					else
					{
						SGLog.i("不符合热更新条件");
					}
				}
				else
				{
					SGLog.i("热更新关闭");
				}
			}
			else
			{
				SGLog.i("热更新开关请求失败");
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 显示登录状态
	 */
	public void showLoginDialog()
	{

		// Runs on the main looper; an existing banner makes it return early, so repeated calls do
		// not stack views.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				final Activity activity = (Activity) mContext;

				if (layoutView != null)
				{
					return;
				}
				layoutView = LayoutInflater.from(activity).inflate(SGR.layout.sg_fast_login, null);

				SGLog.i("layoutView:" + String.valueOf(layoutView));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// 设置悬浮显示位置-left,top,right或bottom
				params.gravity = Gravity.TOP;


				view = new View(activity);
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				view.setBackgroundColor(SGR.color.sg_black);
				view.setClickable(true);
				view.setFocusable(true);

				// The blocker goes in first so the banner added next sits above it and taps behind
				// the banner are swallowed.
				activity.addContentView(view, viewParams);

				activity.addContentView(layoutView, params);

				// 切换快速登录文本
				changeFastLoginText = layoutView.findViewById(SGR.id.text_change_fast_login);

				// 快速登录账号文本
				TextView accountFastLoginText = layoutView.findViewById(SGR.id.text_fast_login_account);

				final String username = ImageUtils.getStringKeyForValue(mContext, "loginUserName");


				accountFastLoginText.setText(username);
				// A tap only clears the banner if the timer exists, then removes the blocker,
				// stores "isLogout" and opens the normal login.
				changeFastLoginText.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (loginTimer != null)
						{
							loginTimer.cancel();
							layoutView.setVisibility(View.GONE);
							layoutView = null;

						}


						if (view != null)
						{
							view.setVisibility(View.GONE);
							view = null;
						}
						SGLog.i("取消快速登录1");
						ImageUtils.setSharePreferences(activity, "isLogout", true);
						SGAPI.getInstance().login(activity);
					}
				});

				// After 2000 ms the task cancels its timer, hides both views and shows the mask on
				// the UI thread, then auto-logs in on a pool thread; the reply comes back as
				// "flagLoginResult".
				loginTimer = new Timer();
				TimerTask loginTimerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						if (loginTimer != null)
						{
							loginTimer.cancel();
						}
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (null != layoutView)
								{
									layoutView.setVisibility(View.GONE);
									layoutView = null;
								}

								if (view != null)
								{
									view.setVisibility(View.GONE);
									view = null;
								}
								addMarkView(activity);
							}
						});
						SGLog.i("自动开始登录");
						SGLog.i("account:" + username);
						ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
						{
							@Override
							public void run()
							{
								SGLoginControl.getInstance().doAutomaticLogin(mContext, username, "flagLoginResult", SGControlCenter.this);
							}
						});
					}
				};
				// The 2000 ms delay is the window in which the user can tap to switch account
				// instead.
				loginTimer.schedule(loginTimerTask, 2000);
			}
		});
	}

	/**
	 * 遮罩层显示的消息
	 */
	private static final int HIDE_MARK_VIEW = 0;
	/**
	 * Message codes for markViewHandler: 0 hides the mask and 1 shows it.
	 */
	private static final int SHOW_MARK_VIEW = 1;
	/**
	 * Activity the mask is added to; addMarkView sets it before sending the show message.
	 */
	private Activity mMarkViewActivity;
	private LinearLayout markView;
	/**
	 * Handler(Callback) binds to the looper of the thread that creates this instance, so messages
	 * run there.
	 */
	private Handler markViewHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HIDE_MARK_VIEW:
					SGLog.i("遮罩层消息头：收到隐藏遮罩的消息 " + HIDE_MARK_VIEW);
					// The hide fades the mask out over 500 ms, then detaches it and sets it to
					// null; the field is checked again inside because it can change between posts.
					if (markView != null)
					{
						markView.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (markView != null)
								{
									markView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter()
									{
										@Override
										public void onAnimationEnd(Animator animation)
										{
											super.onAnimationEnd(animation);
											if (markView != null && markView.getParent() != null)
											{
												((ViewGroup) markView.getParent()).removeView(markView);
											}
											markView = null;
										}
									}).start();
								}
							}
						});
					}
					break;
				case SHOW_MARK_VIEW:
					SGLog.i("遮罩层消息头：收到显示遮罩的消息 " + SHOW_MARK_VIEW);
					// An existing mask is detached first, since a view that still has a parent
					// cannot be added to another one, and then it is reused on the current
					// activity.
					if (mMarkViewActivity != null)
					{
						if (markView != null)
						{
							ViewGroup parentView = (ViewGroup) markView.getParent();
							if (parentView != null)
							{
								parentView.removeView(markView);
							}
						}
						if (markView == null)
						{
							markView = new LinearLayout(mMarkViewActivity);
							markView.setFocusable(true);
							markView.setClickable(true);
							// 遮罩层
							markView.setBackgroundColor(Color.parseColor("#4e000000"));
						}
						ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						mMarkViewActivity.addContentView(markView, layoutParams);
						markView.setAlpha(0f);
						// The mask starts fully transparent and fades in over 500 ms.
						markView.animate().alpha(1f).setDuration(500).start();
					}
					break;
				default:
					break;
			}

			// Returning false lets Handler's own handleMessage run as well; the switch has already
			// done all the work.
			return false;
		}
	});

	/**
	 * 添加遮罩层
	 */
	public void addMarkView(Activity activity)
	{
		mMarkViewActivity = activity;
		// Showing is asynchronous: the mask appears when the handler processes the message.
		markViewHandler.sendEmptyMessage(SHOW_MARK_VIEW);
	}

	/**
	 * 移除遮罩层
	 */
	public void hideMarkView()
	{
		markViewHandler.sendEmptyMessage(HIDE_MARK_VIEW);
	}

	// 获取是否有红点显示与否
	public void getAmassPaySet(final Activity activity)
	{
		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The reply goes to getAmassPaySetCallback with the flag "flagGetAmassPaySet".
				CustomActService.getInstance().getAmassPaySet(activity, "flagGetAmassPaySet", SGControlCenter.this);
			}
		});
	}


	/**
	 * 定制活动-充值返利-设置
	 * @param result
	 */
	private void getAmassPaySetCallback(Object result)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getInt("code") == 0)
			{
				// optInt gives 0 when is_show is missing; the stored value is read when the
				// floating view refreshes its red point.
				int isShow = jsonObject.optJSONObject("data").optInt("is_show");
				ImageUtils.setSharePreferences(mContext, "spCustomActRedPoint", isShow);
				SGFloatView.getInstance().showCustomActRedPoint();
			} else {
				SGLog.i("getAmassPaySetCallback fail: "+jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the request methods, this always replaces mContext.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	public void getUpdateSetting(final Activity activity) {
		// Sets mContext only when empty; offline it shows a toast instead of requesting, and the
		// reply goes to getUpdateUrlCallback.
		if (mContext == null) {
			mContext = activity;
		}
		if (Util.isNetworkConnected(mContext)) {
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					SystemService.getInstance().getUpdateUrl(mContext, "flagGetUpdateUrl", SGControlCenter.this);
				}
			});
		} else {
			ToastUtils.toastShow(mContext, "网络异常请重试试");
		}
	}
}
