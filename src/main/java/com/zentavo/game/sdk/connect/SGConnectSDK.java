/*
 * Connects a game activity to the SDK's login, payment, role-report and exit flows through one
 * shared instance. initSDK stores the activity and the game's SGSDKCallBack, reads app info from
 * manifest metadata, and registers an SGSDKListener that turns SGSDK result codes into calls on
 * that callback. Requests sent from here pass this object as their callback, so their replies come
 * back through onSGRequestFinished, which dispatches on a string flag and often starts the next
 * request. A payment runs sdkPay, then "flagGetOrderId", doPay, "pay", "flagGetCouponPay" and
 * "flagMinorNotice", and params, mActivity and mLoginPlatformFlag carry state between those steps.
 * initSDK must run before login, pay or logout, and the activity lifecycle methods forward to
 * SGSDK unchanged.
 */
package com.zentavo.game.sdk.connect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.zentavo.game.sdk.SGInitResult;
import com.zentavo.game.sdk.SGPayParams;
import com.zentavo.game.sdk.SGPayResult;
import com.zentavo.game.sdk.SGSDK;
import com.zentavo.game.sdk.SGSDKCallBack;
import com.zentavo.game.sdk.SGSDKListener;
import com.zentavo.game.sdk.SGUserExtraData;
import com.zentavo.game.sdk.plugin.ZentaVoUser;
import com.zentavo.game.sdk.utils.SGHttpUtils;
import com.zentavo.game.sdk.verify.SGToken;
import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.SGChannelAPI;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.SGRedPacketControl;
import com.zentavo.mobile.SGVoucherControl;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGAppInfo;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.custom.CustProgressDialog;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.dialog.SGMinorNoticeDialog;
import com.zentavo.mobile.dialog.SGNoticeDialog;
import com.zentavo.mobile.dialog.SGPayDialog;
import com.zentavo.mobile.dialog.SGQaAdPopupDialog;
import com.zentavo.mobile.dialog.SGVoucherDialog;
import com.zentavo.mobile.dialog.common.SGExitDialog;
import com.zentavo.mobile.floatView.SGFloatView;
import com.zentavo.mobile.gamenotice.SGShowGameNotice;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.service.SGAppInfoService;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.SdkUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.widget.view.SGFcmDialog;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.model.HongbaoSettingBean;
import com.zentavo.sdk.net.model.LoginReturn;
import com.zentavo.sdk.net.model.OrderMes;
import com.zentavo.sdk.net.model.OrderMesDetail;
import com.zentavo.sdk.net.service.AnalysisService;
import com.zentavo.sdk.net.service.CustomActService;
import com.zentavo.sdk.net.service.PayService;
import com.zentavo.sdk.net.service.SystemService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SGRequestCallback, so each asynchronous service call made with SGConnectSDK.this
 * reports its result to onSGRequestFinished under the flag string it was given.
 */
public class SGConnectSDK implements SGRequestCallback {
	/**
	 * Upper bound checked in the "pay" branch before the pay dialog opens. A price of 20001 is
	 * refused with a toast, while 20000 passes.
	 */
	private final int mMaxPrice = 20000;
	private static SGConnectSDK mInstance;
	private CustProgressDialog mProgressdialog;
	/**
	 * Reply values of the "flagLogin" request. "-1" leaves mLoginPlatformFlag as it was, "1"
	 * selects the SDK's own login, and any other value selects the third-party user plugin.
	 */
	private final String FAILPLATFORM = "-1";
	private final String THIRDPLATFORM = "0";
	private final String SGPLATFORM = "1";
	/**
	 * Defaults to the SDK's own platform until a "flagLogin" reply says otherwise. logout, exit
	 * and submitExtendData branch on it.
	 */
	private String mLoginPlatformFlag = SGPLATFORM;
	private Activity mActivity;
	/**
	 * Static, so every instance uses the callback from the latest initSDK call. The listeners
	 * below call it without a null check, so initSDK must come first.
	 */
	private static SGSDKCallBack mSDKCallBack;
	private boolean isGetLoginType = false;
	/**
	 * When true at the time a usable "flagLogin" reply arrives, sdkLogin runs at once and the flag
	 * is cleared.
	 */
	private boolean isLoginAfter = false;
	/**
	 * Set when the game reports data type 3 and cleared by the next "hongbaoSetting" reply, which
	 * then fetches lottery config instead of starting the float view.
	 */
	private boolean enterGame = false;

	ZentaVoCallBackListener.OnLoginProcessListener listener;

	/**
	 * Welcome-back banner added on top of the activity content after a successful auth. It is null
	 * whenever no banner is attached.
	 */
	private View layoutView;
	/**
	 * One-shot timer that hides the banner three seconds after its slide-in ends.
	 */
	private Timer layoutViewTimer;

	public ZentaVoCallBackListener.OnLoginProcessListener getListener() {
		return listener;
	}

	/**
	 * Creates the instance lazily on first call. The constructor is public, so code that uses new
	 * gets a separate object that still shares the static mSDKCallBack.
	 */
	public static SGConnectSDK getInstance() {
		if (mInstance == null) {
			mInstance = new SGConnectSDK();
		}
		return mInstance;
	}

	/**
	 * listener is always null here because field initializers have already run and none sets it,
	 * so every new instance builds its own login listener.
	 */
	public SGConnectSDK() {
		if (listener == null) {
			initLoginListen();
		}
	}

	/**
	 * Builds the listener passed to SGShowGameNotice by sdkLogin. Codes -100 and 1 are only
	 * logged. Code 0 updates the saved account list and forwards the session to SGSDK, and any
	 * other code is reported as a login cancel.
	 */
	public void initLoginListen() {
		listener = new ZentaVoCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				switch (code) {
					case -100:
					case 1:
						SGLog.i("2.0用户登录失败");
						break;
					case 0:
						SGLog.i("2.0用户登录成功");
						ImageUtils.setSharePreferences(mActivity, "isLogout", false);

						// The saved list is a string of "name@password#" entries. The current user
						// is moved to the front with its new password, any older entry for that
						// name is dropped, and at most two other entries are kept.
						String loginAccounts = ImageUtils.getStringKeyForValue(mActivity,
								"loginAccounts");
						String loginPassword = ImageUtils.getStringKeyForValue(mActivity, "loginPassword");
						SGLog.i("保存账号");
						if(!TextUtils.isEmpty(loginAccounts)){
							List<String> list = new ArrayList<>();
							String[] split = loginAccounts.split("#");
							// A non-empty string splits to zero parts only when it holds nothing
							// but '#' characters, for example "##". The list then restarts with
							// the current user alone.
							if(split.length == 0){
								loginAccounts="";
								loginAccounts += SGBaseInfo.gSessionObj.getUname() + "@" + loginPassword + "#";
								ImageUtils.setSharePreferences(mActivity, "loginAccounts", loginAccounts);
							}else{
								// With an empty saved password the stored list is left exactly as
								// it was.
								if(!TextUtils.isEmpty(loginPassword)){
									loginAccounts="";
									for (String s : split) {
										// An empty segment, from a leading '#' or from "##" inside
										// the string, returns from finishLoginProcess. Neither the
										// list is saved nor onLoginResult called in that case.
										if(TextUtils.isEmpty(s)){
										  return;
										}
										String[] account = s.split("@");
										if(!account[0].equals(SGBaseInfo.gSessionObj.getUname())){
											list.add(s);
										}
									}
									// Example: stored "a@p1#b@p2#c@p3#" and user b logs in with q.
									// list becomes [a@p1, c@p3], size 2, and the result is
									// "b@q#a@p1#c@p3#". With size 1 only list.get(0) follows the
									// new entry.
									int size = list.size();
									if(size == 0){
										loginAccounts += SGBaseInfo.gSessionObj.getUname() + "@" + loginPassword + "#";
									}else{
										loginAccounts += SGBaseInfo.gSessionObj.getUname() + "@" + loginPassword + "#";
										loginAccounts += list.get(0) + "#";
										//只有一条账号的不用拼接
										if(size == 3 || size ==2){
											loginAccounts += list.get(1) + "#";
										}
									}
									ImageUtils.setSharePreferences(mActivity, "loginAccounts", loginAccounts);
									
								}
							}
						}else{
							// First saved account: the list starts with just this user.
							loginAccounts = "";
							loginAccounts += SGBaseInfo.gSessionObj.getUname() + "@" + loginPassword + "#";
							ImageUtils.setSharePreferences(mActivity, "loginAccounts", loginAccounts);
						}
						SGSDK.getInstance().onLoginResult(SGBaseInfo.gSessionObj);
						break;
					default:
						mSDKCallBack.onLoginCancel();
						break;
				}
			}

			@Override
			public void finishLogoutProcess(int code) {
				// Clears the session's uid, token and name but keeps the object itself.
				// sdkLogout's own-platform path sets it to null instead.
				if (SGBaseInfo.gSessionObj != null) {
					SGBaseInfo.gSessionObj.setUid(null);
					SGBaseInfo.gSessionObj.setToken(null);
					SGBaseInfo.gSessionObj.setUname(null);
				}
				ImageUtils.setSharePreferences(mActivity, "isLogout", true);
				SGLog.i("2.0用户注销登录");
				SGSDK.getInstance().onLogout();
			}
		};
	}

	/**
	 * Must be called first, with the game activity, because later calls use mActivity and
	 * mSDKCallBack. The "isLogout"-style flag SG_COM_PLATFORM_SUCCESS is reset here and set to
	 * true only by onAuthResult.
	 */
	public void initSDK(final Activity activity, SGSDKCallBack listener) {
		mActivity = activity;

		ImageUtils.setSharePreferences(activity, "SG_COM_PLATFORM_SUCCESS", false);

		// Missing application hooks only produce a log line and a toast. Initialization still
		// continues.
		if (SGSDK.getInstance().application == null) {
			Log.e("zentavo", "don't have onAppCreate");
			ToastUtils.toastShow(activity, "请在application类接入onAppCreate方法并在manifest.xml中注册application");
		}

		if (SGSDK.getInstance().domainInfo == null) {
			Log.e("zentavo", "don't have onAppAttachBaseContext");
			ToastUtils.toastShow(activity, "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
		}

		Log.e("zentavo", "application is already");

		setChildAt0Width(activity);

		SGAPI.getInstance().savePlatformType(activity);
		SGAPI.getInstance().printVersion();
		mSDKCallBack = listener;
		setCallBackListener(activity);
		// networkable true is passed on to SGControlCenter.inital along with the app info built
		// from metadata.
		setGameInfo(activity, true);

		new SGAppInfoService(activity).getAppInfoThread();
		SGControlCenter.getInstance().hotUpdate(activity);
		SGControlCenter.getInstance().active(activity);

		JVerificationInterface.setDebugMode(true);//一键登录，打印相关信息
		final long start = System.currentTimeMillis();
		// The callback reports code 1 to SGSDK whatever code JVerificationInterface returns. Code
		// 1 is the value the listener in setCallBackListener turns into onInitResult(0).
		JVerificationInterface.init(activity, new RequestCallback<String>() {
			@Override
			public void onResult(final int code, final String result) {
				SGLog.i("[init] code = " + code + " result = " + result
						+ " consists = " + (System.currentTimeMillis() - start));
				SGSDK.getInstance().onResult(1, "init success");
			}
		});
	}
	/**
	 * 获取窗口的宽度设置给到sp
	 * @param activity
	 */
	private void setChildAt0Width(final Activity activity) {
		Log.e("zentavo", "setChildAt0Width");
		final View view = ((ViewGroup) activity.getWindow()
				.getDecorView()).getChildAt(0);
		// Posting defers the read until after the decor child has been measured. Read directly
		// during startup, the width would still be 0.
		view.post(new Runnable() {
			@Override
			public void run() {
				int viewWidth = view.getMeasuredWidth();
				ImageUtils.setSharePreferences(activity, "zentavo_main_width", viewWidth);
			}
		});
	}

	/**
	 * Builds SGAppInfo from manifest metadata, with the game id turned into a string.
	 */
	public void setGameInfo(Activity activity, boolean networkable) {
		SGAppInfo appInfo = new SGAppInfo();
		appInfo.setCtx(activity);
		appInfo.setAppId(SGHttpUtils.getIntFromMateData(activity, "ZENTAVO_GAME_ID") + "");
		appInfo.setAppKey(SGHttpUtils.getStringFromMateData(activity, "ZENTAVO_APP_KEY"));
		// A missing or zero channel id becomes "1". For example, metadata 0 gives "1" and metadata
		// 25 gives "25".
		appInfo.setChannelId(SGHttpUtils.getIntFromMateData(activity, "ZENTAVO_CHANNELID") == 0 ? 1 + "" : (SGHttpUtils.getIntFromMateData(activity, "ZENTAVO_CHANNELID") + ""));
		SGControlCenter.getInstance().inital(appInfo, networkable);
	}

	private void setCallBackListener(final Activity activity) {
		// Counts how many times a listener has been registered, which is once per initSDK call.
		callBackListenerCount++;
		SGSDK.getInstance().setSDKListener(new SGSDKListener() {
			@Override
			public void onResult(int resultCode, String msg) {
				Log.e("zentavo", "code" + resultCode);
				// Maps SGSDK codes to the game callback. -81 becomes a logout and 1 becomes
				// onInitResult(0). 7 becomes onLoginCancel, 10 becomes onPayResult(-62) and 11
				// becomes onPayResult(-61). 33 and 34 pass through to onInitUserPluginResult, and
				// 2, 5 and any other code are only logged.
				switch (resultCode) {
					case -81: //退出登录
						ImageUtils.setSharePreferences(activity,"isLogout",true);
						mSDKCallBack.onLogoutResult(resultCode);
						break;
					case 1://sdk初始化成功
						mSDKCallBack.onInitResult(0);
						break;
					case 2:

						break;
					case 7:
						mSDKCallBack.onLoginCancel();
						break;
					case 10:
						mSDKCallBack.onPayResult(-62);
						break;
					case 11:
						mSDKCallBack.onPayResult(-61);
						break;
					case 33:
						mSDKCallBack.onInitUserPluginResult(resultCode);
						break;
					case 34:
						mSDKCallBack.onInitUserPluginResult(resultCode);
						break;
					case 5:

						break;
					default:
						SGLog.i("code :" + resultCode);
						break;
				}
			}

			@Override
			public void onInitResult(SGInitResult result) {

			}

			@Override
			public void onLoginResult(String result) {


			}

			@Override
			public void onAuthResult(LoginReturn loginReturn) {
				SGLog.i("loginReturn：："+loginReturn);
				// A null loginReturn means the auth failed. Only the notice dialog is shown and
				// the game callback is not told.
				if(loginReturn!=null){
					SGLog.i("登陆成功");
					// The "isUploadLogin" switch gates the extra report made through isCelueOpen
					// with argument 3.
					if(SGUtils.getInstance().isOpen(activity,"isUploadLogin")){
						SGUtils.getInstance().isCelueOpen(activity,3);
					}
					hideProgressDialog();
					SGLoginDialog.getInstance(activity).hide();
					SGToken sgToken = new SGToken();
					sgToken.setSuc(true);
					sgToken.setToken(loginReturn.getToken());
					SGLog.i("UID:::::"+loginReturn.getUid());
					// The uid is parsed as an int for SGToken, so a non-numeric uid throws here
					// before the game callback runs.
					sgToken.setUserID(Integer.parseInt(loginReturn.getUid()));
					sgToken.setUsername(loginReturn.getUname());
					mSDKCallBack.onLoginResult(sgToken);
					SGLog.i("兼容1.0");
					ImageUtils.setSharePreferences(activity, "SG_COM_PLATFORM_SUCCESS", true);
					SGUtils.isOnlineTimeCheck(activity,false);
					// On a pool thread, fetches this user's pending order list and passes each
					// order to onUploadPay. A null list ends the task, and any exception is only
					// printed.
					ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(
							new Runnable() {
								@Override
								public void run() {
									try {
										AnalysisService analysisService=new AnalysisService();
										OrderMes orderMes=analysisService.getPayList(mActivity,SGBaseInfo.gSessionObj.getUid());
										if (orderMes.getData() == null) {
											SGLog.i("需要补单的数据列表为空");
											return;
										}
										if (orderMes.getData().size() != 0) {
											for (int i = 0; i < orderMes.getData().size(); i++) {
												OrderMesDetail orderMesDetail = orderMes.getData().get(i);
												SGUtils.getInstance().onUploadPay(mActivity,orderMesDetail);
											}
										}
									}catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
					// Removes a banner left by an earlier login so that repeated logins never
					// stack banners.
					if (layoutView!=null&&layoutView.getParent()!=null)
					{
						((ViewGroup)layoutView.getParent()).removeView(layoutView);
						layoutView=null;
					}
					layoutView= LayoutInflater.from(mActivity).inflate(SGR.layout.sg_welcome_back, null);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					TextView welcomeText =layoutView.findViewById(SGR.id.text_fast_login_account);
					welcomeText.setText("欢迎回来，"+loginReturn.getUname());
					mActivity.addContentView(layoutView,lp);
					// Starts 500 px above its slot and slides to y 0 over 500 ms. When the slide
					// ends, a 3000 ms timer queues message 0 to hide it again.
					layoutView.setY(-500);
					layoutView.animate()
							.y(0)
							.setDuration(500)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									// Cancels a pending hide from an earlier banner so that only
									// the newest timer fires.
									if (layoutViewTimer!=null)
									{
										layoutViewTimer.cancel();
									}
									layoutViewTimer=new Timer();
									TimerTask timerTask=new TimerTask() {
										@Override
										public void run() {
											// TimerTask runs on the timer's own thread, so the
											// hide is sent from the UI thread through
											// layoutViewHandler.
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													layoutViewHandler.sendEmptyMessage(0);
												}
											});
										}
									};
									layoutViewTimer.schedule(timerTask,3000);
								}
							})
							.start();
				}else{
					SGNoticeDialog.getInstance(activity, "登录失败，请重试!", 5).show();
				}

			}

			@Override
			public void onLogout() {
				// Reports -81 to the game on the UI thread and clears the success flag that
				// onAuthResult set.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SGLog.i("注销登录2");
						mSDKCallBack.onLogoutResult(-81);
						ImageUtils.setSharePreferences(activity, "SG_COM_PLATFORM_SUCCESS", false);
					}
				});
			}

			@Override
			public void onPayResult(SGPayResult result) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {


					}
				});
			}

		});
	}

	/**
	 * Opens the game notice, which carries the login flow. The result arrives in
	 * listener.finishLoginProcess.
	 */
	public void sdkLogin(final Activity activity,boolean isBackListener) {
		SGShowGameNotice.getInstance().show(activity, isBackListener, listener);
	}

	/**
	 * Builds a JSON string from the login fields. An exception is printed and whatever keys were
	 * already added are returned.
	 */
	private String getZentaVoLoginParam(String userName, String sessionId, String deviceid, String u_id, String s_id, String zentavoFlag) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid", userName);
			ext.put("sessionid", sessionId);
			ext.put("uuid", deviceid);
			ext.put("agent_id", u_id);
			ext.put("site_id", s_id);
			ext.put("platflag", zentavoFlag);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ext.toString();
	}

	/**
	 * State of the payment in progress. Each sdkPay replaces params, so a second payment started
	 * before the first finishes changes what the later steps of the first one read.
	 */
	private String orderid = "";
	private String ext = "";
	private SGPayParams params;

	/**
	 * First step of a payment. It stores the parameters and requests an order id, and the rest
	 * continues in onSGRequestFinished.
	 */
	public void sdkPay(Activity activity, SGPayParams payParams) {
		this.params = payParams;
		getOrderId( activity);
	}

	private void getOrderId(final Activity activity) {
		mActivity = activity;
		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread and needs a logged-in session for the uid. The reply
				// arrives under "flagGetOrderId".
				PayService.getInstance().getThirdOrderId( activity, SGBaseInfo.gSessionObj.getUid(), params.getRoleId(), params.getServerId(), params.getPrice() + "", params.getProductId(), "flagGetOrderId", params.getExtension(), SGConnectSDK.this);
			}
		});

	}


	private String discount = "";
	private String paid_amount = "";

	/**
	 * Builds a JSON string of device, user, role and price fields. Appending "" turns null values
	 * into the text "null", so a null extension is sent as "null".
	 */
	private String getThirdPayParam(Activity activity) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("uuid", Util.getDeviceParams(activity));
			ext.put("userID", SGBaseInfo.gSessionObj.getUid());
			ext.put("roleName", params.getRoleName());
			ext.put("roleLevel", params.getRoleLevel() + "");
			ext.put("serverID", params.getServerId());
			ext.put("money", params.getPrice() + "");
			ext.put("ext", params.getExtension() + "");
			ext.put("openkey", ImageUtils.getStringKeyForValue(activity,"YSDK_OPENKEY")+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}

	/**
	 * Does nothing when no progress dialog exists. Otherwise it dismisses the dialog and clears
	 * the shared instance, so the next getInstance call builds a fresh one.
	 */
	private void hideProgressDialog() {
		if (CustProgressDialog.getInstance() == null) {
			return;
		}
		CustProgressDialog.getInstance().dismiss();
		CustProgressDialog.cleanInstance();
	}

	public Activity getMainActivity() {
		return mActivity;
	}

	int callBackListenerCount = 0;

	/**
	 * Shows a loading dialog that stays up until the "pay" or "flagGetCouponPay" branch hides it,
	 * then asks for the charge platform flag under "pay".
	 */
	private void doPay(final Context context) {
		SGLog.i("DOPAY");
		mProgressdialog = CustProgressDialog.getInstance(context, SGR.style.sg_LoginDialog, "加载中...");
		mProgressdialog.show();
		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					PayService.getInstance().getChargePlatformFlag(context, "pay", SGConnectSDK.this);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void submitExtendData(final Activity activity, final SGUserExtraData extraData) {
		// Any report hides the welcome banner at once, even while it is still animating.
		if (layoutView!=null)
		{
			layoutView.setVisibility(View.GONE);
		}
		// Data type 3 marks entering the game. It arms enterGame and fetches notices, which are
		// shown from the "getNotice" branch.
		if (extraData.getDataType() == 3) {
			enterGame = true;
			SGLog.i("进入游戏成功");
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					SystemService.getInstance().getNotice(mActivity, "getNotice", SGConnectSDK.this);
				}
			});
		}
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			ZentaVoUser.getInstance().submitExtraData(extraData);
		}
		StringBuffer outputStreamBuffer = new StringBuffer();
		outputStreamBuffer.append("数据上报日志: " + "\n");
		outputStreamBuffer.append(extraData.toString() + "\n");
		String siteId = CommonFunctionUtils.getSiteId(activity);
		String agentId = CommonFunctionUtils.getAgentId(activity);
		// null, "" and "0" all log as "0". These two ids are used only for the log text, not for
		// the upload.
		if (siteId == null || "0".equals(siteId) || "".equals(siteId)) {
			siteId = "0";
		}
		if (agentId == null || "0".equals(agentId) || "".equals(agentId)) {
			agentId = "0";
		}
		outputStreamBuffer.append("siteId:" + siteId + "\n");
		outputStreamBuffer.append("agentId:" + agentId + "\n");
		SGLog.i(outputStreamBuffer.toString());
		ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {

					SystemService.getInstance().upDataToServer(activity, extraData.getDataType(), extraData.getServerID(), extraData.getServerName(), extraData.getRoleID(), extraData.getRoleName(), extraData.getRoleLevel(), extraData.getMoneyNum(), extraData.getPower(), extraData.getVip(), extraData.getExtension(), SGConnectSDK.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * A third-party platform that supports "exit" handles it itself on the UI thread. Otherwise
	 * the SDK's exit dialog runs, and on success it removes the float view, clears the session
	 * fields and calls onExit.
	 */
	public void sdkExit(final Activity activity) {
		SGLog.i("exit");
		if (isSupportExit()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ZentaVoUser.getInstance().exit();
				}
			});
		} else {
			SGExitDialog sgExitDialog = new SGExitDialog(activity, new SGExitDialog.SGExitListener() {
				@Override
				public void exitSuccess(int isLogoutSuccess) {
					SGFloatView.getInstance().onDestroyFloatView();
					if (SGBaseInfo.gSessionObj != null) {
						SGBaseInfo.gSessionObj.setUname(null);
						SGBaseInfo.gSessionObj.setUid(null);
						SGBaseInfo.gSessionObj.setToken(null);
					}
					mSDKCallBack.onExit();
				}
			});
			sgExitDialog.show();
		}
	}

	public void sdkLogout(final Activity activity) {
		// A null activity falls back to the one stored by initSDK or getOrderId.
		Activity finalActivity = activity == null ? mActivity : activity;
		ImageUtils.setSharePreferences(mActivity, "isFcmOnlineTime", "0");
		SGLog.i("logout");
		SGLog.i("" + mLoginPlatformFlag.equals(THIRDPLATFORM));
		ImageUtils.setSharePreferences(finalActivity, "isFastReg", false);
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			ZentaVoUser.getInstance().logout();
		} else {
			// Own-platform logout ignores resultCode. On the UI thread it destroys the float view
			// and nulls the whole session, and it reports -81 only if a session existed, so a
			// second logout sends nothing.
			SGAPI.getInstance().logout(finalActivity, new ZentaVoCallBackListener.OnCallbackListener() {
				@Override
				public void callback(int resultCode) {
					finalActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SGFloatView.getInstance().onDestroyFloatView();
							if (SGBaseInfo.gSessionObj != null) {
								SGBaseInfo.gSessionObj = null;
								SGLog.i("logout game inner");
								SGSDK.getInstance().onResult(-81, "logout success");
							}
						}
					});

				}
			});
		}
	}

	/**
	 * Only the third-party platform can take over exit, and only when its plugin reports support
	 * for "exit".
	 */
	private boolean isSupportExit() {
		if (mLoginPlatformFlag.equals(this.THIRDPLATFORM)) {
			return ZentaVoUser.getInstance().isSupport("exit");
		}
		return false;
	}

	public SGSDKCallBack getCallBackListener() {
		if (mSDKCallBack != null) {
			return mSDKCallBack;
		}
		return null;
	}

	/**
	 * Lifecycle hooks the game activity must forward. Each one passes straight to SGSDK.
	 */
	public void onCreate(Bundle savedInstanceState) {
		SGSDK.getInstance().onCreate(savedInstanceState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onStart() {
		SGSDK.getInstance().onStart();
	}

	public void onPause() {
		SGSDK.getInstance().onPause();
	}

	public void onResume() {
		SGSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent newIntent) {
		SGSDK.getInstance().onNewIntent(newIntent);
	}

	public void onStop() {
		SGSDK.getInstance().onStop();
	}

	public void onDestroy() {
		SGSDK.getInstance().onDestroy();
	}

	public void onRestart() {
		SGSDK.getInstance().onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		SGSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		SGSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onSGRequestFinished(String flag, Object object) {
		SGLog.i("---flag---" + flag);
		// A finished role report starts three requests whose replies come back as "flagGetQA",
		// "flagGetCustomAct" and "hongbaoSetting".
		if (flag.equals("flagRoleReport")) {
			ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					SystemService.getInstance().getQA(mActivity, "flagGetQA", SGConnectSDK.this);
					CustomActService.getInstance().getCustomAct(mActivity, "flagGetCustomAct", SGConnectSDK.this);
					SGRedPacketControl.getInstance().getSetting(mActivity,"hongbaoSetting",SGConnectSDK.this);
				}
			});
		} else if (flag.equals("getNotice")) {
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				int code = jsonObject.getInt("code");
				if (code == 0) {
					JSONObject dataJson = jsonObject.getJSONObject("data");
					int status = dataJson.getInt("status");
					if (status == 1) {
						String url_arr = dataJson.getString("url_arr");
						// url_arr is parsed as text. The outer brackets are cut, the rest is split
						// on commas and each item's quotes are cut. Example: ["x","y"] opens one
						// SGVoucherDialog for x and one for y, and "[]" is skipped by the length
						// check.
						if (url_arr.length() > 2) {
							String url = url_arr.substring(1, url_arr.length() - 1);
							SGLog.i("公告：" + url);
							String[] url_list = url.split(",");
							for (String quotedUrl : url_list) {
								SGLog.i("我是公告：" + quotedUrl.substring(1, quotedUrl.length() - 1));
								SGVoucherDialog sgVoucherDialog = new SGVoucherDialog(mActivity, quotedUrl.substring(1, quotedUrl.length() - 1));
								sgVoucherDialog.show();
							}
						}
					} else {
						SGLog.i("无公告");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (flag.equals("hongbaoSetting")) {
			// The object is expected to be a HongbaoSettingBean. A null reply returns with nothing
			// changed.
			HongbaoSettingBean hongbaoSettingBean = (HongbaoSettingBean) object;
			if (hongbaoSettingBean == null) {
				return;
			}
			if (hongbaoSettingBean.getRet() == 0) {
				if (hongbaoSettingBean.getData() != null) {
					if (mActivity != null) {
						ImageUtils.setSharePreferences(mActivity,"isHongbaoOpen",hongbaoSettingBean.getData().getSdk());
						SGLog.i("请求成功：" + hongbaoSettingBean.getData().getEnd_time());
						// With conditions present, the list goes to SGBaseInfo and SdkUtils.isDou,
						// and the end time and amounts are saved. Without them, "dou_status" is
						// set to false.
						if(hongbaoSettingBean.getData() != null && hongbaoSettingBean.getData().getConditions() != null){
							SGBaseInfo.hongbaoList = hongbaoSettingBean.getData().getConditions();
							SdkUtils.isDou(SGBaseInfo.hongbaoList,mActivity);
							ImageUtils.setSharePreferences(mActivity, "remainingTime", hongbaoSettingBean.getData().getEnd_time());
							ImageUtils.setSharePreferences(mActivity, "remainingMoney", hongbaoSettingBean.getData().getSum_amount());
							ImageUtils.setSharePreferences(mActivity, "allMoney", hongbaoSettingBean.getData().getGive_amount());
						}else{
							SGLog.i("非红包版");
							ImageUtils.setSharePreferences(mActivity,"dou_status",false);
						}
						// The first reply after entering the game fetches lottery config and
						// consumes enterGame. Every other reply starts the float view.
						if (enterGame) {
							SGControlCenter.getInstance().getUserLotteryConf(mActivity);
							enterGame = false;
						} else {
							SGFloatView.getInstance().startFloatView(mActivity);//显示浮窗
						}
					}
				}

			}
		} else if ((flag.equals("flagLogin"))) {
			// The reply object is a String flag. "-1" only clears isGetLoginType. "1" activates,
			// reports init success and code 34, and keeps the own platform. Anything else switches
			// to the third-party plugin through SGSDK.init.
			String flagType = (String) object;
			if (!flagType.equals(FAILPLATFORM)) {
				isGetLoginType = true;
				SGLog.i(" result:" + flagType + "研发版:1,YSDK版:0");
				if (flagType.equals(SGPLATFORM)) {
					SGLog.i("研发版");
					SGControlCenter.getInstance().active(mActivity);
					mLoginPlatformFlag = SGPLATFORM;
					SGSDK.getInstance().onResult(1, "init success");
					SGSDK.getInstance().onResult(34, "not init userPlugin");
				} else {
					SGLog.i("YSDK版");
					SGControlCenter.getInstance().active(mActivity);
					mLoginPlatformFlag = THIRDPLATFORM;
					SGSDK.getInstance().init(mActivity);
				}
				// Runs a login that was requested before the platform type was known.
				if (isLoginAfter) {
					sdkLogin(mActivity,true);
					isLoginAfter = false;
				}
			} else {
				isGetLoginType = false;
			}

		} else if ((flag.equals("flagGetOrderId"))) {
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				hideProgressDialog();
				int code = jsonObject.getInt("code");
				if (code == 0) {
					SGLog.i("获取订单号：" + object.toString());
					// The order id goes into params for the pay dialog and into preferences. doPay
					// is posted to the UI thread because it shows a dialog.
					orderid = jsonObject.getJSONObject("data").optString("orderid");
					params.setOrderID(orderid);
					ImageUtils.setSharePreferences(mActivity, "zentavo_orderid",orderid);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SGLog.i("获取orderId成功，开始做支付操作，方法名：doPay");
							doPay(mActivity);
						}
					});
				}else{
					// -1 shows SGFcmDialog, and other negative codes show nothing. Positive codes
					// toast "msg" when it is non-empty, and a missing "msg" throws and is caught
					// below.
					if(code < 0){
						switch (code){
							case -1:
								SGFcmDialog.getInstance(mActivity,null).show();
								break;
						}
					}else{
						String message = jsonObject.getString("msg");
						if(TextUtils.isEmpty(message)){
							return;
						}
						ToastUtils.toastShow(mActivity,message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag.equals("pay")) {
			try {
				String result = (String) object;

				JSONObject jsonObject = new JSONObject(result);
				SGLog.i("获取支付标识成功，开始支付。。。");
				SGLog.i("result" + result);
				SGLog.i("params" + params.toString());
				int code = jsonObject.getInt("code");
				if (code == 0) {
					// The price limit is checked only after the server accepts, and a refusal also
					// hides the loading dialog.
					if (params.getPrice() > mMaxPrice) {
						ToastUtils.toastShow(mActivity, "充值金额过大，请重新选择");
						hideProgressDialog();
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					// optInt yields 0 for a missing key. A missing "data" object makes these calls
					// throw, which the catch turns into hiding the dialog.
					int alipay = data.optInt("alipay");
					params.setHideAlipay(alipay);
					int wechatpay = data.optInt("wechatpay");
					params.setHideWx(wechatpay);
					ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
						@Override
						public void run() {
							// Asks which coupon fits this price. The reply arrives under
							// "flagGetCouponPay".
							SGVoucherControl.getInstance().getCouponPay(mActivity, "flagGetCouponPay", params.getPrice() + "", SGConnectSDK.this);
						}
					});
					ImageUtils.setSharePreferences(mActivity, "zentavo_pay_price", params.getPrice());
				}else{
					hideProgressDialog();
					if(!jsonObject.isNull("msg")){
						ToastUtils.toastShow(mActivity, jsonObject.optString("msg"));
					}
				}
			} catch (Exception e) {
				hideProgressDialog();
				e.printStackTrace();
			}
		} else if (flag.equals("flagGetCouponPay")) {
			// An empty reply only hides the loading dialog, and no pay dialog opens.
			if (!TextUtils.isEmpty(object.toString())) {
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					SGLog.i("获得可使用代金券：" + object.toString());
					int code = jsonObject.getInt("code");
					if (code == 0) {
						String data = jsonObject.getString("data");
						if (TextUtils.isEmpty(data)) {
							return;
						}
						JSONObject couponJson = new JSONObject(data);
						// Status "2" carries a usable coupon, whose id, title and real price are
						// copied into params. Any status other than "0" also carries a coupon page
						// URL.
						String status = couponJson.getString("status");
						params.setStatus(status);
						if (status.equals("2")) {
							String couponid = couponJson.getString("coupon_id");
							String coupontitle = couponJson.getString("coupon_title");
							String real_pay = couponJson.getString("reality_pay");
							params.setCouponId(couponid);
							params.setRealPay(real_pay);
							params.setCouponTitle(coupontitle);
						}
						if(!status.equals("0")){
							String couponUrl = couponJson.getString("userCouponUrl");
							params.setCouponUrl(couponUrl);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even if coupon parsing failed, because that exception is caught above. The
				// pay dialog then opens with whatever params hold.
				SGPayDialog.getInstance(mActivity, mZentaVoCallBackOnPayProcessListener, params).show();
				ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						try {
							PayService.getInstance().getMinorNotice(mActivity, "flagMinorNotice",SGConnectSDK.this);
						} catch (Exception e) {
							SGLog.e("error, Failed to get minor notice of recharge. :::1");
							e.printStackTrace();
						}
					}
				});
				// Sets the shared order status on SGChannelAPI to 4 once the pay dialog is up.
				SGChannelAPI.GETORDER_STATU = 4;
			}
			hideProgressDialog();
		} else if(flag.equals("flagMinorNotice")){ // 未成年充值提示
			if (!TextUtils.isEmpty(object.toString())) {
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					int code = jsonObject.optInt("code");
					if (code == 0) {
						JSONObject data = jsonObject.optJSONObject("data");
						// "show" is passed to the dialog, and an empty notice shows no dialog.
						int showTime = data.optInt("show");
						String notice = data.optString("notice");
						if (!TextUtils.isEmpty(notice)) {
							SGMinorNoticeDialog.getInstance(mActivity, showTime, notice).show();
						}
					} else {
						SGLog.e("error, Failed to get minor notice of recharge. :::2");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (flag.equals("flagGetQA")) {
			try {
				// Both values are reset before parsing, so a failed or non-zero reply leaves the
				// QA entry hidden.
				ImageUtils.setSharePreferences(mActivity, "spQaRedPoint", 0);
				ImageUtils.setSharePreferences(mActivity, "qaUrl", "");
				JSONObject jsonObject = new JSONObject(object.toString());
				int code = jsonObject.getInt("code");
				if (code == 0) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					String question_url = dataObject.getString("question_view_new");
					String isMandatoryPopup = "0";
					String mandatoryPopupImg = "0";
					if (!dataObject.isNull("is_mandatory_popup")) {
						isMandatoryPopup = dataObject.getString("is_mandatory_popup");
					}
					if (!dataObject.isNull("mandatory_popup_img")) {
						mandatoryPopupImg = dataObject.getString("mandatory_popup_img");
					}
					// Only "1" triggers the image popup, and a missing image field is passed as
					// "0".
					if (isMandatoryPopup.equals("1")) {
						popupQuestionAd(mActivity, mandatoryPopupImg);
					}
					ImageUtils.setSharePreferences(mActivity, "qaUrl", question_url);
					if (!TextUtils.isEmpty(question_url)) {
						ImageUtils.setSharePreferences(mActivity, "spQaRedPoint", 1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(flag.equals("flagGetCustomAct")){
			// Defaults that mark the custom activity closed. They are applied before parsing and
			// again on any failure, so a bad reply never keeps old values.
			Runnable failedRun = new Runnable() {
				@Override
				public void run() {
					ImageUtils.setSharePreferences(mActivity, "spCustomActOpen", 0);
					ImageUtils.setSharePreferences(mActivity, "sgSPCustomActUrl", "");
					ImageUtils.setSharePreferences(mActivity, "spCustomActRedPoint", 0);
					ImageUtils.setSharePreferences(mActivity, "spCustomActId", "");
				}
			};
			failedRun.run();
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				int code = jsonObject.getInt("code");
				if (code == 0) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					int is_open = dataObject.getInt("is_open");
					ImageUtils.setSharePreferences(mActivity, "spCustomActOpen", is_open);
					String sgSPCustomActUrl = dataObject.getString("webViewUrl");
					ImageUtils.setSharePreferences(mActivity, "sgSPCustomActUrl", sgSPCustomActUrl);

					// The red point mirrors is_open, for example is_open 1 sets red point 1.
					ImageUtils.setSharePreferences(mActivity, "spCustomActRedPoint", is_open);
					if (!dataObject.isNull("activity_id")) {
						String activity_id = dataObject.getString("activity_id");
						ImageUtils.setSharePreferences(mActivity, "spCustomActId", activity_id);
					}else{
						ImageUtils.setSharePreferences(mActivity, "spCustomActId", "");
					}
				} else {
					failedRun.run();
				}
			} catch (JSONException e) {
				failedRun.run();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Waits 5000 ms on a one-shot timer that cancels itself. It then shows the popup on the UI
	 * thread, and confirming opens the question dialog from the float view.
	 */
	private void popupQuestionAd(final Activity activity, final String mandatoryPopupImg) {
		final Timer popupTimer = new Timer();
		popupTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				popupTimer.cancel();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SGQaAdPopupDialog.getInstance(activity, mandatoryPopupImg).setOnConfirmClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								SGFloatView.getInstance().enterQuestionDialog();
							}
						}).show();
					}
				});
			}
		}, 5000L);
	}

	private ZentaVoCallBackListener.OnPayProcessListener mZentaVoCallBackOnPayProcessListener = new ZentaVoCallBackListener.OnPayProcessListener() {
		@Override
		public void finishPayProcess(int code) {
			// Only code 0 is forwarded. SGSDK code 10 is what setCallBackListener maps to
			// onPayResult(-62), and other codes produce nothing here.
			if (code == 0) {
				SGSDK.getInstance().onResult(10, "pay success");
			}
		}
	};

	// 隐藏View
	private final Handler layoutViewHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 slides the banner back up to -500 over 500 ms and then detaches it. Other
			// messages are ignored.
			switch (msg.what) {
				// 欢迎回来面板向上弹出
				case 0:
					// The banner may already be gone, for example after a newer login replaced it,
					// in which case only a log line is written.
					if (layoutView != null)
					{
						layoutView.animate()
								.y(-500)
								.setDuration(500)
								.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										// Detaches and forgets the banner only if it is still
										// attached, so a later onAuthResult starts from a null
										// layoutView.
										if (layoutView.getParent()!=null)
										{
											((ViewGroup) layoutView.getParent()).removeView(layoutView);
											layoutView=null;
										}
									}
								})
								.start();
					}else
					{
						SGLog.i("layoutView为空");
					}
					break;
				default:
					break;
			}
			// Returning false lets the Handler run its own handleMessage as well.
			return false;
		}
	});

}
