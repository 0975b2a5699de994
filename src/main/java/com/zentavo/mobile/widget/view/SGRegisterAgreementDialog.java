/*
 * Shows one of three agreement pages in a WebView inside a small dialog and, on closing, reopens
 * the dialog that launched it. The constructor picks the URL and title from protocolType. initView
 * wires the buttons, sets up the WebView through initWebView, then uses a stored
 * "agreement_switch" value and the type string to decide whether an agree/exit bar appears and
 * when agree becomes usable. update loads the URL. The agree button, the exit button and the back
 * key record an "isAgreement" preference and route through dismiss, which uses the caller's name
 * string to decide which dialog to show again.
 */
package com.zentavo.mobile.widget.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavo.game.sdk.utils.SGHttpUtils;
import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.dialog.SGHongbaoDialog;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.dialog.SGPhoneRegisterDialog;
import com.zentavo.mobile.dialog.SGRegisterDialog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;

public class SGRegisterAgreementDialog extends SGSmallDialog {

    public static final String HOST = "https://cdn.sdk.example/game-sdk";

    /**
     * Stays null when protocolType is not 0, 1 or 2, and so does title.
     */
    private String REGISTER_AGREEMENT_URL;
    private String title;

    private WebView mWebView;

    private TextView mBackBtn;
    private TextView agreemText;
    private TextView exitText;

    private LinearLayout sureLayout;

    private final String DIALOG_PHONE_REGISTER = "SGPhoneRegisterDialog";
    private final String DIALOG_REGISTER = "SGRegisterDialog";  // 注册页面
    private final String DIALOG_HONGBAO = "SGHongbaoDialog";  // 红包页面
    private final String DIALOG_LOGIN = "SGLoginDialog"; //登录页面

    /**
     * Compared with the DIALOG_ names in dismiss; it must not be null, since equals is called on
     * it.
     */
    private String whichDialog; // 跳转至哪个页面
    /**
     * Only the value "agree" turns on the agree/exit bar logic; it must not be null.
     */
    private String agreementType; // 跳转过来的方式

    /**
     *
     * @param activity
     * @param protocolType 0：活动规则 1：服务协议 2：隐私协议
     * @param type 是完全显示还是需要手动同意
     */
    public SGRegisterAgreementDialog(Activity activity, int protocolType, String type, String fromDialog) {
        super(activity);
        this.whichDialog = fromDialog;
        this.agreementType = type;

        // The game id is read from manifest metadata and turned into a string by appending an
        // empty string.
        String gameId = SGHttpUtils.getIntFromMateData(activity, "ZENTAVO_GAME_ID") + "";
        CommonFunctionUtils.getVersion(activity);

        if (protocolType == 1) {
            REGISTER_AGREEMENT_URL = HOST + "/service.html?game_id=" + gameId;
            title = "服务协议";
        } else if (protocolType == 2) {
            REGISTER_AGREEMENT_URL = HOST + "/privacy.html?game_id=" + gameId;
            title = "隐私协议";
        } else if (protocolType == 0) {
            REGISTER_AGREEMENT_URL = HOST + "/user/activity_rules.html";
            title = "活动规则";
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(SGR.layout.sg_register_agreement, null);
        return view;
    }

    /**
     * Gates the agree button in onClick; once set true it is never reset, even if the user scrolls
     * back up.
     */
    private boolean isAgreementClickable = false;


    @TargetApi(23)
    @Override
    protected void initView(View v) {

        setCanceledOnTouchOutside(false);
        ProgressBar mProgressBar = v.findViewById(SGR.id.sg_web_load_progress);
        View errorLayout = v.findViewById(SGR.id.sg_game_error_layout);
        mWebView = v.findViewById(SGR.id.sg_webview_register_agreement);
        mBackBtn = v.findViewById(SGR.id.sg_title_bar_button_left);
        TextView tv_Title = v.findViewById(SGR.id.sg_title_bar_title);

        agreemText = v.findViewById(SGR.id.text_agreement_agreem);
        exitText = v.findViewById(SGR.id.text_agreement_exit);
        sureLayout = v.findViewById(SGR.id.layout_agreement_sure);

        mBackBtn.setOnClickListener(this);
        agreemText.setOnClickListener(this);
        exitText.setOnClickListener(this);
        tv_Title.setText(title);


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.requestFocus();
        mWebView.setVerticalScrollBarEnabled(true);
        initWebView(errorLayout, mWebView, mProgressBar, true);

        //判断当前显示模式
        int switch_status = ImageUtils.getIntKeyForValue(getContext(),"agreement_switch");
        // With type "agree", switch value 0 hides the bar, 2 enables agree at once, 1 enables it
        // only at the bottom, and any other value enables it without touching the bar's layout
        // visibility. Any other type hides the bar and shows the back button.
        if(agreementType.equals("agree")) {
            //阅读协议后需要同意
            if(switch_status == 0) {//没有弹窗
                sureLayout.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
            }else if(switch_status == 2) {//手动关闭
                sureLayout.setVisibility(View.VISIBLE);
                isAgreementClickable = true;
                agreemText.setBackground(getContext().getDrawable(SGR.drawable.sg_red_bg_round));
                mBackBtn.setVisibility(View.GONE);
            } else if(switch_status == 1) {
                //滑倒尾部才能同意
                sureLayout.setVisibility(View.VISIBLE);
                agreemText.setBackground(getContext().getDrawable(SGR.drawable.sg_gray_bg_round));
                mBackBtn.setVisibility(View.GONE);
                mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Scaled content height minus view height minus scroll offset is the
                        // distance left to the bottom. For content 1000 at scale 2 (2000 px), a
                        // 600 px view and scrollY 1395, that leaves 5, which is under 10, so agree
                        // turns red and becomes clickable.
                        if(mWebView.getContentHeight() * mWebView.getScale() - mWebView.getHeight() - scrollY < 10) {
                            agreemText.setBackgroundResource(SGR.drawable.sg_red_bg_round);
                            isAgreementClickable = true;
                        }
                    }
                });
            } else {
                //确定已读
                isAgreementClickable = true;
            }
        } else {
            sureLayout.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        onStart(0.9, 0.6);
    }

    @Override
    protected void update(View v) {
        // Loads the URL chosen in the constructor; for an unknown protocolType this is null.
        mWebView.loadUrl(REGISTER_AGREEMENT_URL);
    }

    /**
     * 设置WebView属性，能够执行Javascript脚本
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void initWebView(final View errorLayout, final WebView webView, final ProgressBar mProgressBar, boolean isDebug) {
        // The error layout is hidden before the null check, so it is hidden even when there is no
        // WebView to set up.
        errorLayout.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // 设置下载
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands the download link to any app that can view it instead of downloading
                // inside the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webView.getContext().startActivity(intent);
            }
        });
        // 设置setWebViewClient对象
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error fail to load rather than show.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the WebView for the error layout and shows the error description in it.
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                TextView message = errorLayout.findViewById(SGR.id.sg_error_desc);
                message.setText(description);

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible while the load is under 100 percent and hidden once it
                // completes.
                if (newProgress >= 0 && newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

        });
    }

    @Override
    public void onClick(View v) {
            // An agree tap before the page allows it only shows a toast and keeps the dialog open.
            // Agree stores true, exit stores false, and the back button stores nothing; all three
            // then close through dismiss.
            if (v == agreemText) {
                if(!isAgreementClickable) {
                    ToastUtils.toastShow(getActivity(), "请将协议内容滑动至底部");
                    return;
                }

                ImageUtils.setSharePreferences(getContext(),"isAgreement", true);
            } else if(v == exitText) {
                ImageUtils.setSharePreferences(getContext(),"isAgreement", false);
            }

            dismiss();
    }

    @Override
    public void dismiss() {
        // Clears the WebView cache, including disk files, each time the dialog closes.
        mWebView.clearCache(true);
        // 返回到上个页面
        if (whichDialog.equals(DIALOG_PHONE_REGISTER)) {
            SGPhoneRegisterDialog phoneRegisterDialog = SGPhoneRegisterDialog.getInstance(getActivity());
            phoneRegisterDialog.isAgreement();
            phoneRegisterDialog.show();
        }
        if (whichDialog.equals(DIALOG_HONGBAO)) {
            SGHongbaoDialog.getInstance(getActivity()).show();
        }
        if (whichDialog.equals(DIALOG_REGISTER)) {
            SGRegisterDialog registerDialog = SGRegisterDialog.getInstance(getActivity());
            registerDialog.isAgreement();
            registerDialog.show();
        }
        // Unlike the register branches, the login dialog is shown before isAgreement is called on
        // it.
        if (whichDialog.equals(DIALOG_LOGIN)) {
            SGLoginDialog loginDialog = SGLoginDialog.getInstance(getActivity());
            loginDialog.show();
            loginDialog.isAgreement();
        }
        super.dismiss();
    }

    // 监听系统键的back 事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as declining: it stores false and reopens the caller through dismiss, then
        // still passes the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImageUtils.setSharePreferences(getContext(),"isAgreement", false);
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
