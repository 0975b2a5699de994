/*
 * Shows a web page from a URL inside a small dialog, with pull-to-refresh and a JavaScript bridge
 * the page reaches as "AndroidCallBack". One dialog is cached in a static field and reused while
 * its activity matches; it is cleared on dismiss. The URL, activity and pay dialog are static and
 * are overwritten on every getInstance call. Through the bridge the page can hand a chosen coupon
 * to the pay dialog and reopen it, close the dialog, or ask for native text input, which is typed
 * into a hidden EditText and sent back by running setInputToH5. Whether the URL contains the
 * lottery path decides if the title and back button show and whether an outside touch closes the
 * dialog.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.custom.SGWebview;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;

/**
 * 抵用卷对话框
 *
 */
public class SGVoucherDialog extends SGSmallDialog implements View.OnClickListener{

    /**
     * Static and shared by every instance; the bridge posts its UI work to this activity.
     */
    private static Activity mActivity ;
    /**
     * Static, so the constructor's this.mUrl and getInstance write the same field, and the last
     * call wins.
     */
    private static String mUrl ;
    /**
     * Reopened after a coupon is picked or the coupon page closes; when null, setCoupon only logs
     * and an outside touch may close the dialog.
     */
    private  static SGPayDialog mSgPayDialog ;
    private TextView voucherTitleText;

    private static SGVoucherDialog instance;
    private SGWebview hongbaoWebView ;

    /**
     * Id of the page's input field from the latest noticeInputToAndroid call, sent back unchanged
     * in setInputToH5.
     */
    private String h5EdtId;

    public SGVoucherDialog (Activity activity, String url){
        super(activity);
        this.mUrl=url;
    }
    /**
     * A new dialog is built only when none is cached or the cached one belongs to another
     * activity, but the three statics are reassigned even when the cached dialog is reused.
     */
    public static SGVoucherDialog getInstance(Activity activity,String url ,SGPayDialog sgPayDialog){

        if(instance == null || instance.getActivity() != activity) {
            instance = new SGVoucherDialog(activity,url);
        }
        mUrl = url ;
        mActivity = activity ;
        mSgPayDialog = sgPayDialog;
        return instance;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState){
        LinearLayout layout = (LinearLayout) inflater.inflate(SGR.layout.sg_voucher_dialog, null);
        return layout;
    }

    @Override
    protected void update(View view){

    }

    @Override
    protected void initView(View view){
        setCanceledOnTouchOutside(false);
        voucherTitleText = view.findViewById(SGR.id.text_voucher_title);
        // A URL containing "/sdk/lottery/h5Lottery" shows the title and a back button that
        // dismisses; any other URL hides both and attaches no click listener.
        if (mUrl.indexOf("/sdk/lottery/h5Lottery") != -1){
            voucherTitleText.setVisibility(View.VISIBLE);
            view.findViewById(SGR.id.img_back).setVisibility(View.VISIBLE);
            view.findViewById(SGR.id.img_back).setOnClickListener(this);
        }else{
            voucherTitleText.setVisibility(View.GONE);
            view.findViewById(SGR.id.img_back).setVisibility(View.GONE);
        }
        loadHongbaoUrl( view);
        // loadHongbaoUrl does not touch this field; only the bridge's input callback reads it.
        webviewHiddenEdt = view.findViewById(SGR.id.edt_webview_hidden_text);
    }

    @Override
    public void onClick(View view){
        if( view.getId() == SGR.id.img_back ){
            this.dismiss();
        }
    }
    /**
     * Wires pull-to-refresh, configures the web view, loads mUrl, then registers the bridge and
     * the web view client.
     */
    public  void loadHongbaoUrl( View view){
        swipeRefreshLayout=view.findViewById(SGR.id.swipe_reload);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                hongbaoWebView.reload();
                // The spinner is cleared right after reload is requested, so it does not wait for
                // the page to finish.
                swipeRefreshLayout.setRefreshing(false);
            }

        });
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback(){

            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child)
            {
                // Lets the swipe gesture start only when the page is at its top; with any scrollY
                // above 0 the drag scrolls the page instead.
                return hongbaoWebView.getScrollY() > 0;
            }
        });
        hongbaoWebView = view.findViewById(SGR.id.sg_web_hongbao);
        hongbaoWebView.getSettings().setJavaScriptEnabled(true);
        hongbaoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        hongbaoWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        hongbaoWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        hongbaoWebView.getSettings().setLoadsImagesAutomatically(true);
        hongbaoWebView.getSettings().setDomStorageEnabled(true);
        //设置缓存
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+"/cache/";
        hongbaoWebView.getSettings().setAppCachePath(cacheDirPath);
        //设置缓存大小
        hongbaoWebView.getSettings().setAppCacheMaxSize(1024*1024*20);
        //开启缓存功能
        hongbaoWebView.getSettings().setAppCacheEnabled(true);

        try {
            hongbaoWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
       // The page's scripts call the methods of JavascriptInterfaces through the global name given
       // here.
       hongbaoWebView.addJavascriptInterface(new SGVoucherDialog.JavascriptInterfaces(getActivity()),"AndroidCallBack");
        hongbaoWebView.setWebViewClient(new SGVoucherDialog.SampleWebViewClient());
    }

    /** 转义后放入 JavaScript 单引号字符串 */
    private static String escapeJs(String value){
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the cache makes the next getInstance build a fresh dialog.
        if(instance != null){
            instance = null;
        }
    }

    @Override
    public void onTouchOutside(){
        // Closes on an outside touch only when no pay dialog was given and the URL is not the
        // lottery page.
        if(mSgPayDialog==null&&mUrl.indexOf("/sdk/lottery/h5Lottery")==-1){
            this.dismiss();
        }
    }

    /*
    *
    * 点击空白区域 对话框 消失
    *
    * **/
    @Override
    protected void onStart(){
        onStart(0.9,0.7).setOnOutSideListener();

    }

    /**
     * Bridge methods are called off the UI thread, so every method that touches views posts to it
     * with runOnUiThread.
     */
    public class JavascriptInterfaces{
        private Context context;
        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setCoupon(final String couponId,final String couponTitle,final String coupoMoney){
            // The pay dialog gets the coupon id, title and amount and is shown before this dialog
            // closes.
            if (mSgPayDialog!=null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSgPayDialog.setCouponTitleAndId(couponId,couponTitle,coupoMoney);
                        mSgPayDialog.show();
                        SGVoucherDialog.this.dismiss();
                    }
                });
            }else {
                SGLog.i("mSgPayDialog为空");
            }
        }

        @JavascriptInterface
        public void noticeInputToAndroid(String editId,final String text){
            // The id is stored before posting; the UI-thread part fills the hidden field with the
            // page's text, focuses it, opens the soft keyboard and installs a new editor listener
            // on each call.
            h5EdtId= editId ;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webviewHiddenEdt.setText(text);
                    webviewHiddenEdt.requestFocus();
                    webviewHiddenEdt.setFocusableInTouchMode(true);
                    webviewHiddenEdt.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //弹出软键盘
                    manager.showSoftInput(webviewHiddenEdt, 0);
                    webviewHiddenEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Fires on the keyboard's send or done action, or on an Enter key
                            // press; the trimmed text and stored id are escaped and passed to the
                            // page's setInputToH5.
                            if (actionId == EditorInfo.IME_ACTION_SEND
                                    || actionId == EditorInfo.IME_ACTION_DONE
                                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                                String text =  webviewHiddenEdt.getText().toString().trim();
                                hongbaoWebView.loadUrl("javascript:setInputToH5('" +  escapeJs(h5EdtId) + "','" +  escapeJs(text) +  "')");
                            }
                            // Returning false leaves the event unconsumed, so the keyboard's
                            // default handling still runs.
                            return false;
                        }
                    });
                }
            });


        }

        @JavascriptInterface
        public void closeNotice(int key){
            SGVoucherDialog.this.dismiss();
        }

        @JavascriptInterface
        public void openMyCoupon(){
            // switchMyCoupon is set to 1 only when switchMyCouponFather is 1 and switchMyCoupon is
            // 0; every other combination leaves both values as they are.
            int switchMyCouponFather=ImageUtils.getIntKeyForValue(getContext(),"switchMyCouponFather");
            if(switchMyCouponFather==1){
                int switchMyCoupon=ImageUtils.getIntKeyForValue(getContext(),"switchMyCoupon");
                if(switchMyCoupon==0){
                    ImageUtils.setSharePreferences(getContext(),"switchMyCoupon",1);
                }
            }
        }

        @JavascriptInterface
        public void closeUserCoupon(){
            // The pay dialog, if one was given, is shown again before this dialog closes, so the
            // payment flow resumes.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mSgPayDialog!=null){
                        mSgPayDialog.show();
                    }
                    SGVoucherDialog.this.dismiss();
                }
            });
        }

    }
    /**
     * Both overrides only defer to WebViewClient, so links load inside this web view.
     */
    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    SwipeRefreshLayout swipeRefreshLayout ;
    private EditText webviewHiddenEdt ;



}
