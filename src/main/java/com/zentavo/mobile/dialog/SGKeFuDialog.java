/*
 * Shows a customer-service panel with a phone row, an online-service row and a QQ row, plus the
 * SDK version. One shared instance, for the activity that last asked, is kept in a static field.
 * Views are looked up in initView, and update fills their text from stored preference values.
 * onClick sends each row tap to the dialer, to a second dialog, or to Util.dumpQQ. update reads
 * fields that initView assigns, so initView has to run first.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.widget.view.SGOnlineServiceDialog;

public class SGKeFuDialog extends SGSmallDialog {

    /**
     * Shared instance returned by getInstance; a call with a different Activity replaces it.
     */
    private static SGKeFuDialog instance;
    private static final String TAG = "SGKeFuDialog";

    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mLogo;

    private LinearLayout mPhoneLayout;
    private LinearLayout mOnlineLayout;
    private LinearLayout mQQOnlineLayout;

    //客服电话
    private TextView mPhoneText;
    /**
     * Assigned only when a stored number exists, so after an empty read it keeps whatever it held
     * before.
     */
    private String mPhone;
    private TextView mVersionText;

    public SGKeFuDialog(Activity context) {
        super(context);
    }

    public static SGKeFuDialog getInstance(Activity context) {
        if(instance == null || instance.getActivity() != context){
            instance = new SGKeFuDialog(context);
        }
        return instance;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle bundle) {
        View view = inflater.inflate(SGR.layout.sg_kefu,null);
        SGLog.i(TAG,"onCreate");
        return view;
    }

    @Override
    protected void initView(View view) {
        mLogo = view.findViewById(SGR.id.sg_dialog_title_bar_button);
        mBackBtn = view.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mCloseBtn = view.findViewById(SGR.id.sg_dialog_title_bar_button_right);
        mPhoneLayout = view.findViewById(SGR.id.sg_kefu_phone_layout_dialog);
        mOnlineLayout = view.findViewById(SGR.id.sg_kefu_online_layout_dialog);
        mQQOnlineLayout = view.findViewById(SGR.id.sg_kefu_qqonline_layout_dialog);
        mPhoneText = view.findViewById(SGR.id.sg_kefu_phone_tv_dialog);
        mVersionText = view.findViewById(SGR.id.sg_kefu_sdkversion);
        // The title bar shows close and hides back, and only close gets a click listener.
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mCloseBtn.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mOnlineLayout.setOnClickListener(this);
        mQQOnlineLayout.setOnClickListener(this);
    }

    @Override
    protected void update(View view) {
        // Prefixes the version with V, so a version of 3.0 displays as V3.0.
        mVersionText.setText("V" + CommonFunctionUtils.getVersion(getActivity()));
        
        Util.setLogo(getActivity(), mLogo, view, "客 服");
        // An empty stored number clears the label instead of leaving old text in it.
        if(ImageUtils.getStringKeyForValue(getActivity(), "zentavo_kfaddress_phonenum").equals("")) {
            mPhoneText.setText("");            
        } else {
            mPhone = ImageUtils.getStringKeyForValue(getActivity(), "zentavo_kfaddress_phonenum");
            mPhoneText.setText("" + mPhone);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Dismisses the shared instance rather than this object. The checks below are separate
        // ifs, but a view matches at most one of them.
        if(v == mCloseBtn){
            if(instance!=null){
                instance.dismiss();
            }
        }
        // 客服电话
        if(v == mPhoneLayout){
            try {
                // The number is read from storage again at tap time rather than taken from mPhone;
                // an empty value only shows a toast.
                if(ImageUtils.getStringKeyForValue(getActivity(), "zentavo_kfaddress_phonenum").equals("")) {
                    ToastUtils.toastShow(getActivity(), "敬请期待");
                } else {
                    // ACTION_DIAL opens the dialer with the tel: number filled in and leaves the
                    // call to the user. The catch stops a failure, such as a device with no dialer
                    // app, from escaping the click handler.
                    getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ImageUtils.getStringKeyForValue(getActivity(), "zentavo_kfaddress_phonenum"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 在线客服
        if(v == mOnlineLayout){

            SGOnlineServiceDialog fragment = new SGOnlineServiceDialog(getActivity(), 1);
            fragment.show();
        }
        // QQ在线客服
        if (v == mQQOnlineLayout) {
            // Both values are read on each tap and passed unchanged to Util.dumpQQ.
            int switchQq = ImageUtils.getIntKeyForValue(getContext(), "witchQQ");
            String guestUrl = ImageUtils.getStringKeyForValue(getContext(), "guestUrl");

            Util.dumpQQ(getActivity(), switchQq, guestUrl);
        }
    }

}
