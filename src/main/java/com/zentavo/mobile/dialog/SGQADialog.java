/*
 * Shows a web page inside a small dialog and lets the page's JavaScript drive native screens
 * through a bridge object registered as "AndroidCallBack". getInstance keeps one shared dialog and
 * overwrites the static URL, activity and pay dialog on every call, so initView, onTouchOutside
 * and the bridge methods all read whatever the latest call stored. initView picks the header's
 * visibility from the URL, then loadHongbaoUrl configures the web view, wires pull-to-refresh and
 * loads the page. setCoupon, noticeInputToAndroid and closeUserCoupon post their view work to the
 * main thread, and dismiss clears the shared instance so the next getInstance builds a new dialog.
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
import com.zentavo.mobile.floatView.SGFloatView;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;

import org.json.JSONObject;

public class SGQADialog extends SGSmallDialog implements View.OnClickListener {
    private SGWebview hongbaoWebView;
    /**
     * Static, so it is shared by every instance; both the constructor and getInstance overwrite
     * it.
     */
    private static String mUrl;
    private static SGQADialog instance;
    private static Activity mActivity;

    /**
     * Hidden native text box that takes keyboard input on behalf of a field inside the page.
     */
    private EditText webviewHiddenEdt;
    /**
     * Id of the page field last reported by noticeInputToAndroid; it is sent back with the typed
     * text.
     */
    private String h5EdtId;
    /**
     * Pay dialog to show again when a coupon is picked or the coupon page closes; null means no
     * pay flow is waiting.
     */
    private static SGPayDialog mSgPayDialog;

    SwipeRefreshLayout swipeRefreshLayout;
    private TextView voucherTitleText;

    public SGQADialog(Activity activity, String url) {
        super(activity);
        mUrl = url;
    }

    /**
     * The constructor runs only when no instance exists for the activity, so the URL, activity and
     * pay dialog are stored again on every call to reach an instance that already exists.
     */
    public static SGQADialog getInstance(Activity activity, String url, SGPayDialog sgPayDialog) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGQADialog(activity, url);
        }
        mUrl = url;
        mActivity = activity;
        mSgPayDialog = sgPayDialog;
        return instance;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(SGR.layout.sg_voucher_dialog, null);
        return layout;
    }

    @Override
    protected void update(View view) {

    }

    @Override
    protected void initView(View view) {
        setCanceledOnTouchOutside(false);
        voucherTitleText = view.findViewById(SGR.id.text_voucher_title);
        View img_back = view.findViewById(SGR.id.img_back);
        // Pages whose URL contains "/sdk/lottery/h5Lottery" get a title and a back button.
        // onTouchOutside never closes those pages, so the back button is their native way out; for
        // any other URL both views are hidden.
        if ((mUrl.indexOf("/sdk/lottery/h5Lottery")!= -1)) {
            voucherTitleText.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.VISIBLE);
            img_back.setOnClickListener(this);
        } else {
            voucherTitleText.setVisibility(View.GONE);
            img_back.setVisibility(View.GONE);
        }

        loadHongbaoUrl(view);

        // 加载给h5回传参数的隐藏视图框
        webviewHiddenEdt = view.findViewById(SGR.id.edt_webview_hidden_text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SGR.id.img_back) {
            dismiss();
        }
    }

    public void loadHongbaoUrl(View view) {
        // Pull-to-refresh reloads the current page and stops the spinner at once instead of
        // waiting for the load to finish.
        swipeRefreshLayout = view.findViewById(SGR.id.swipe_reload);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hongbaoWebView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The refresh gesture may start only when the web view is scrolled to its top. Any scrollY
        // above 0 counts as scrollable content, so the swipe scrolls the page instead.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp( SwipeRefreshLayout parent, View child) {
                return hongbaoWebView.getScrollY() > 0;
            }
        });

        // The listeners above read this field when they fire, not when they are created, so
        // assigning it afterwards is enough.
        hongbaoWebView = view.findViewById(SGR.id.sg_web_hongbao);

        hongbaoWebView.getSettings().setJavaScriptEnabled(true);
        hongbaoWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        hongbaoWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        hongbaoWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        hongbaoWebView.getSettings().setLoadsImagesAutomatically(true);

        hongbaoWebView.getSettings().setDomStorageEnabled(true);
        // getAbsolutePath has no trailing slash, so the separator comes with the folder name: a
        // files dir of /data/x/files gives /data/x/files/cache/.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + "/cache/";

        hongbaoWebView.getSettings().setAppCachePath(cacheDirPath);

        // 1024 * 1024 * 10 * 2 = 20,971,520 bytes, which is 20 MiB.
        hongbaoWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10 * 2);
        hongbaoWebView.getSettings().setAppCacheEnabled(true);
        try {
            hongbaoWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page scripts reach these methods as window.AndroidCallBack; only methods marked
        // @JavascriptInterface can be called.
        hongbaoWebView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "AndroidCallBack");
        hongbaoWebView.setWebViewClient(new SampleWebViewClient());
    }

    /**
     * Every call goes to the default behaviour, which returns false from shouldOverrideUrlLoading.
     * Setting a client at all keeps link navigation inside this web view.
     */
    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Clears the shared instance so the next getInstance constructs a new dialog; the static URL,
     * activity and pay dialog keep their values.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onTouchOutside() {
        // Closes on an outside touch only when no pay dialog is waiting and the page is not the
        // lottery page; otherwise the page or the back button must close it.
        if (mSgPayDialog == null && mUrl.indexOf("/sdk/lottery/h5Lottery")== -1) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        onStart(0.9, 0.7).setOnOutSideListener();
    }

    /**
     * The WebView calls these methods on a thread other than the main one, which is why the
     * methods that change views post a Runnable.
     */
    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setCoupon(final String couponId, final String couponTitle, final String coupoMoney) {
            if (mSgPayDialog != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSgPayDialog.setCouponTitleAndId(couponId, couponTitle, coupoMoney);
                        mSgPayDialog.show();
                        dismiss();
                    }
                });
            } else {
                SGLog.i("mSgPayDialog为空");
            }
        }

        @JavascriptInterface
        public void noticeInputToAndroid(String id, String text) {
            h5EdtId = id;
            getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                webviewHiddenEdt.setText(text);
                                                // The first requestFocus can fail while the box is
                                                // not focusable in touch mode, so focus is requested
                                                // again after that is enabled.
                                                webviewHiddenEdt.requestFocus();
                                                webviewHiddenEdt.setFocusableInTouchMode(true);
                                                webviewHiddenEdt.requestFocus();
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(webviewHiddenEdt, 0);
                                                // Each call replaces the listener, so only the
                                                // latest field id is answered.
                                                webviewHiddenEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                    @Override
                                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                        // Sends on the Send or Done actions, or once on an
                                                        // Enter key-down event. For example, id
                                                        // name and text ab"c become
                                                        // javascript:setInputToH5("name","ab\"c").
                                                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                                                                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                                                            // Values are quoted so that input containing quotes cannot break out of the script
                                                            hongbaoWebView.loadUrl("javascript:setInputToH5(" + JSONObject.quote(h5EdtId) + "," + JSONObject.quote(webviewHiddenEdt.getText().toString().trim()) + ")");
                                                        }
                                                        // Returning false leaves the action unconsumed, so
                                                        // the editor's default handling still runs.
                                                        return false;
                                                    }
                                                });
                                            }
                                        }

            );
        }

        @JavascriptInterface
        public void closeNotice(int id) {
            // An id of 1 also calls SGFloatView.hideIcon; any id closes the dialog.
            if (id == 1) {
                SGFloatView.getInstance().hideIcon(mActivity, 1);
            }
            dismiss();
        }

        @JavascriptInterface
        public void openMyCoupon() {
            // Changes only a stored flag: "switchMyCoupon" goes from 0 to 1, and only when
            // "switchMyCouponFather" is 1. Any other combination is left as it is.
            if (ImageUtils.getIntKeyForValue(getContext(), "switchMyCouponFather") == 1) {
                if (ImageUtils.getIntKeyForValue(getContext(), "switchMyCoupon") == 0) {
                    ImageUtils.setSharePreferences(getContext(), "switchMyCoupon", 1);
                }
            }
        }

        @JavascriptInterface
        public void closeUserCoupon() {
            // Shows the waiting pay dialog again, if there is one, before this dialog closes.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSgPayDialog != null) {
                        mSgPayDialog.show();
                    }
                    dismiss();
                }
            });
        }
    }

}
