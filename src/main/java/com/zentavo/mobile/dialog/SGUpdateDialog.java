/*
 * Shows an update prompt with an update button and an optional close button, configured through
 * the nested Builder. The Builder stores the download URL and whether close is visible, then
 * creates a dialog with a 0.6 dim amount that cannot be cancelled. Clicks are told apart by
 * Integer view tags. Update opens the URL in a browser chooser and leaves the dialog open. Close
 * clears shared update flags in SGBaseInfo, starts login if one was deferred, and dismisses.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.SGAPI;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ToastUtils;

public class SGUpdateDialog extends SGSmallDialog{

    private ImageView sgIvUpdateBanner;
    private TextView sgTvUpdateClose;
    private TextView sgTvUpdateUpdate;
    private SGUpdateDialog.Builder mBuilder;

    public SGUpdateDialog(Activity activity, SGUpdateDialog.Builder builder) {
        super(activity);
        mBuilder = builder;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_update_dialog, null);
    }

    @Override
    protected void update(View contentView) { }

    @Override
    protected void initView(View contentView) {
        sgTvUpdateClose = findViewById(SGR.id.sg_tv_update_close);
        sgTvUpdateUpdate = findViewById(SGR.id.sg_tv_update_update);
        // Tag 0 marks close and tag 1 marks update. onClick unboxes the tag, so any view routed to
        // it must carry an Integer tag.
        sgTvUpdateClose.setTag(0);
        sgTvUpdateClose.setOnClickListener(this);
        sgTvUpdateUpdate.setTag(1);
        sgTvUpdateUpdate.setOnClickListener(this);
        // The close button is hidden unless the builder enabled it, which by default it does not.
        sgTvUpdateClose.setVisibility(mBuilder.getCancelButtonVisibility() ? View.VISIBLE : View.GONE);
        sgIvUpdateBanner = findViewById(SGR.id.sg_iv_update_banner);
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 0:
                // Clears the shared open flag. If a login was deferred behind this dialog, that
                // flag is cleared too and login starts before dismissing.
                SGBaseInfo.gUpdateDialogIsOpen = false;
                if(SGBaseInfo.gUpdateDialogShowLoginDialog){
                    SGBaseInfo.gUpdateDialogShowLoginDialog = false;
                    SGAPI.getInstance().login(getActivity());
                }
                dismiss();
                break;
            case 1:
                try {
                    // A null or empty URL, the builder's default being "", shows an error toast.
                    // Exceptions from opening the browser are shown as a toast instead of
                    // propagating.
                    if(!TextUtils.isEmpty(mBuilder.getDownloadUrl())){
                        openBrowser(getContext(),mBuilder.getDownloadUrl());
                    } else {
                        ToastUtils.toastShow(getContext(),"下载地址配置不正确！");
                    }
                } catch (Exception e) {
                    ToastUtils.toastShow(getContext(),e.getMessage());
                }
                break;
        }

    }

    /**
     * Builds an ACTION_VIEW intent for the URL and launches a chooser only if some activity can
     * handle it. Otherwise it shows a toast.
     */
    public static void openBrowser(Context activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // 判断系统是否可以打开链接
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            //跳出浏览器选择窗口，方便用户选择
            intent.resolveActivity(activity.getPackageManager());
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.toastShow(activity, "链接错误或无浏览器");
        }
    }

    public static class Builder {

        private Activity mActivity;
        private String downloadUrl = "";
        private boolean cancelButtonVisibility = false;

        public Builder(Activity activity){
            mActivity = activity;
        }
        public SGUpdateDialog.Builder setCancelButtonVisibility(boolean cancelButtonVisibility) {
            this.cancelButtonVisibility = cancelButtonVisibility;
            return this;
        }
        public boolean getCancelButtonVisibility() {
            return cancelButtonVisibility;
        }
        public SGUpdateDialog.Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }
        public String getDownloadUrl() {
            return downloadUrl;
        }
        /**
         * Passes this builder to the dialog, so the dialog reads the URL and visibility from it
         * when its views are set up.
         */
        public SGUpdateDialog build(){

            SGUpdateDialog tmpDialog = new SGUpdateDialog(mActivity,this);
            tmpDialog.getWindow().setDimAmount(0.6f);
            tmpDialog.setCancelable(false);
            return tmpDialog;
        }

    }
}
