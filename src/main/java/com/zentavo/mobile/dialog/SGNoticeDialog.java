/*
 * Shows anti-addiction notices in a WebView, choosing the text, title and box height from type. On
 * dismissal it runs a follow-up action that also depends on type. getInstance keeps one static
 * instance. initView finds the views and calls initData, which turns a text constant into HTML and
 * loads it. dismiss clears the instance, then logs out, requests game time, prompts for identity
 * verification or closes the app, and finally runs a one-shot custom callback.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.SGChannelAPI;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.Constants;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.widget.view.SGFcmDialog;

/**
 * 防沉迷系统提示
 * 
 *
 */
public class SGNoticeDialog extends SGSmallDialog implements View.OnClickListener{
	
    private static SGNoticeDialog instance;
	private String title;
    /**
     * Values 1 to 5 select behaviour in initData and dismiss. Any other value takes the default
     * branches, which keep the constructor message in initData and end the process in dismiss.
     */
    private int type;
    private String message;
    /**
     * 绑定提示tv
     */
    private TextView bangText;
	private ImageView mLogo;
    
    private WebView messageWebView;
    private ViewGroup sg_notice_wrap;

    private Runnable onCustomClickListener;

    /**
     * The callback runs once at the end of dismiss and is then cleared. The method returns the
     * static instance, not necessarily this object.
     */
    public SGNoticeDialog setOnCustomClickListener(Runnable onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
        return instance;
    }

    public static SGNoticeDialog getInstance(Activity context, String mes, int type) {
        if (instance == null || instance.getActivity() != context) {
            instance = new SGNoticeDialog(context, mes, type);
        }
        return instance;
    }

    public SGNoticeDialog(Activity context,String mes,int type) {
        super(context);
        this.message = mes;
        this.type = type;
    }

    // 绑定以显示样式
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
        View view = inflater.inflate(SGR.layout.sg_notice, null);

        return view;
    }

    @Override
    protected void initView(View layout) {
    	// 提示消息
        messageWebView = layout.findViewById(SGR.id.text_message);
        sg_notice_wrap = layout.findViewById(SGR.id.sg_notice_wrap);
        // 绑定文本提示
        bangText = layout.findViewById(SGR.id.text_notice_sure);
        // logo
        mLogo = layout.findViewById(SGR.id.sg_dialog_title_bar_button);
        bangText.setOnClickListener(this);
        
        // Outside touches do not close it, so a stray tap cannot trigger the follow-up action in
        // dismiss.
        setCanceledOnTouchOutside(false);

        initData(layout);
    }

    private void initData(View view) {
        ViewGroup.LayoutParams params = sg_notice_wrap.getLayoutParams();

        switch (type) {
            // 防沉迷系统说明
            case 1:
                // Turns literal backslash-n sequences in the constant into real line breaks before
                // splitting.
                message = Constants.ZENTAVO_FCM_NOTICE_TEXT.replace("\\n", "\n");
                String[] messageSplit = message.split("\n");
                if (messageSplit.length > 2) {
                    messageSplit[1] = "　　" + messageSplit[1].trim() + "\n";
                    for (int i = 2; i < messageSplit.length; i++) {
                        if (messageSplit[i].contains("【")) {
                            messageSplit[i] = "<strong>" + messageSplit[i] + "</strong>";
                        } else if (messageSplit[i].contains("）")) {
                            messageSplit[i] = "　　" + messageSplit[i];
                        } else {
                            messageSplit[i] = "<span>" + messageSplit[i] + "</span>";
                        }
                    }
                    message = "<font color='#151515'>" + TextUtils.join("\n", messageSplit) + "</font>";
                }
                title = "防沉迷系统说明";
                break;
            // 通知在线时间
            case 2:
                message = Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT.replace("\\n", "\n");
                String[] messageOnlineTime = message.split("\n");
                if (messageOnlineTime.length >= 2) {
                    messageOnlineTime[1] = "　　" + messageOnlineTime[1].trim() + "\n";
                }
                message = TextUtils.join("\n", messageOnlineTime);
                title = "温馨提示";
                break;
            case 3:
                message = Constants.ZENTAVO_FCM_NOT_IN_TIME_TEXT.replace("\\n", "\n");
                title = "温馨提示";
                // Types 3, 4 and the default let the box wrap its content; types 1 and 2 keep the
                // height set in the layout.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case 4:
                message = Constants.ZENTAVO_FCM_TIMEOUT_TEXT.replace("\\n", "\n");
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                title = "温馨提示";
                break;
            default:
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                title = "温馨提示";
                break;
        }
        message = message.replaceAll("\n", "<br/>");
        String htmlString = Html.fromHtml("<![CDATA[" +
                "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> <title>Document</title></head>" +
                "<body style=\"text-align:justify;font-size: 12px;color:#151515 \">" + message + "</body></html>]]>").toString();

        sg_notice_wrap.setLayoutParams(params);
        messageWebView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        Util.setLogo(getActivity(), mLogo, view, title);
    }

    @Override
    public void dismiss() {
        if (instance != null) {
            instance = null;
        }
        // The instance is cleared before the follow-up action, so a getInstance call made from
        // inside that action builds a new dialog.
        super.dismiss();
        switch (type) {
            // Types 3, 4 and 5 fall through to the same logout on the SDK's main activity.
            case 3:

            case 4:

            case 5:
                SGAPI.getInstance().logout(SGConnectSDK.getInstance().getMainActivity());
                break;
            case 2:
                SGChannelAPI.getInstance().getMinorGameTime(getActivity(), false);
                break;
            case 1:
                if (null != SGBaseInfo.gSessionObj) {
                    // An age of 0 counts as not verified: a toast appears and the verification
                    // dialog opens. Otherwise isFcmOnlineTime is set to "0", and game time is
                    // requested with true instead of false as in type 2.
                    if (SGBaseInfo.gSessionObj.getAge() == 0) {
						ToastUtils.toastShow(getActivity(), "请先进行实名认证！");
						SGFcmDialog.getInstance(getActivity(),null).show();
                    } else {
                        SGLog.i("温馨提示" + Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT.lastIndexOf("："));
                        SGLog.i("温馨提示" + (Constants.ZENTAVO_FCM_ONLINE_TIME_TEXT.length() - 1));
                        ImageUtils.setSharePreferences(getActivity(), "isFcmOnlineTime", "0");
                        SGChannelAPI.getInstance().getMinorGameTime(getActivity(), true);
                    }
                }
                break;
            default:
                // Any other type finishes the activity and ends the process, so the custom
                // callback below is never reached in that case.
                getActivity().finish();
                System.exit(0);
                break;
        }
        if (this.onCustomClickListener != null) {
            this.onCustomClickListener.run();
            this.onCustomClickListener = null;
        }
    }

    @Override
    protected void update(View view) {

    }

    @Override
    public void onClick(View v) {
        if (v == bangText) {
            dismiss();
        }
    }
}
