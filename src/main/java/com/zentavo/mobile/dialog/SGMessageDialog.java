/*
 * Asks the user to bind WeChat, showing a message and button label supplied by the caller, and
 * reports the choice through a SGHongbaoDialog.WeixinCallBack. It opens over an SGHongbaoDialog.
 * Every dismissal, whether by back, by a successful bind tap or by touching outside, shows that
 * dialog again.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ToastUtils;
import com.zentavo.mobile.utils.Util;

/**
 * 微信绑定提示框
 * 
 *
 */
public class SGMessageDialog extends SGSmallDialog implements View.OnClickListener{
	
    private static SGMessageDialog instance;
    private static final String TAG = "SGMessageDialog";
    private String message;
    private String messageBtn;
    /**
     * 头部返回按钮
     */
    private ImageView mBackImg;
    /**
     * 绑定提示tv
     */
    private TextView bangText;
	private ImageView mLogo;

    public static SGMessageDialog getInstance() {
		return instance;
	}
    
    private SGHongbaoDialog.WeixinCallBack weixinCallBack;
    
    private SGHongbaoDialog sgHongbaoDialog;

    /**
     * mes and messageBtn fill the message text and the button. When sgHongbaoDialog is null,
     * dismiss shows nothing underneath; when weixinCallBack is null, back and bind close it without
     * a report.
     */
    public SGMessageDialog(Activity context,String mes,String messageBtn,SGHongbaoDialog sgHongbaoDialog,SGHongbaoDialog.WeixinCallBack weixinCallBack) {
        super(context);
        this.message = mes;
        this.messageBtn = messageBtn;
        this.weixinCallBack = weixinCallBack;
        this.sgHongbaoDialog = sgHongbaoDialog;
        instance = this;
    }

    // 绑定以显示样式
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);
        View view = inflater.inflate(SGR.layout.sg_message, null);

        return view;
    }

    @Override
    protected void initView(View layout) {
    	// 提示消息
        TextView mTextView = layout
                .findViewById(SGR.id.text_message);
        // 返回
        mBackImg = layout.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        // 绑定文本提示
        bangText = layout.findViewById(SGR.id.text_hongbao_dialog_bang);
        // logo
        mLogo = layout.findViewById(SGR.id.sg_dialog_title_bar_button);

        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(this);

        bangText.setOnClickListener(this);
        
        mTextView.setText(message);
        bangText.setText(messageBtn);
        // Touching outside also dismisses through the override below, but it does not call
        // cancleWeixinBang.
        setCanceledOnTouchOutside(true);
    }
    
    @Override
    public void dismiss() {
    	// The parent dialog is shown again before this one closes, so the user returns to it on
    	// every exit path.
    	if(sgHongbaoDialog != null){
    		sgHongbaoDialog.show();
    	}
    	instance = null;
    	super.dismiss();
    }

    @Override
    protected void update(View view) {
    	Util.setLogo(getActivity(), mLogo, view, "实名认证");
    }

	@Override
	public void onClick(View v) {
		if(v == mBackImg){
			// Back reports a cancel before closing.
			if(weixinCallBack!= null){
				weixinCallBack.cancleWeixinBang();
			}
			dismiss();
		}
		if(v == bangText){
			// The bind request is forwarded only when the WeChat package is installed. Otherwise a
			// toast asks the user to install it and the dialog stays open.
			if (CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
				if(weixinCallBack != null){
					weixinCallBack.weixinCallback();
				}
				dismiss();
			} else {
				ToastUtils.toastShow(getActivity(), "您未安装微信，请先安装微信后重试！");
			}
		}
	}
}
