/*
 * Shows a notice whose confirm button label and action depend on tipType. Confirm sends 10020 for
 * type 1 or 10019 for type 0 to the caller's Handler, and for type 2 just closes. The result flag
 * decides whether dismiss shows sgHomeDialog again: the back button leaves it true so that dialog
 * returns, while confirm sets it false first so it stays hidden.
 */
package com.zentavo.mobile.dialog.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.Util;

/**
 * 通知提示框
 */

public class SGTipDialog extends SGSmallDialog {
    private ImageView mBackImg;
    private ImageView mLogo ;
    /**
     * Only 0, 1 and 2 are handled; type 0 keeps the button label from the layout.
     */
    private int tipType = 0;
    /**
     * True by default, so any dismiss other than through confirm brings sgHomeDialog back.
     */
    boolean result=true;

    private Handler handler;
    private String msg;
    private SGSmallDialog sgHomeDialog; //返回到home页面


    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(SGR.layout.sg_tip_dialogfragment,null);
        return view;
    }
    @Override
    protected void initView(View view) {

        mBackImg = view.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mLogo = view.findViewById(SGR.id.sg_dialog_title_bar_button);
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sets a second listener on the same back view, which replaces the one above, so a tap
        // sets result to true and then dismisses.
        view.findViewById(SGR.id.sg_dialog_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result=true;
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The home dialog is shown before this one closes, and only when one was given and result
        // is still true.
        if(sgHomeDialog!=null && result==true){
            sgHomeDialog.show();
        }
        super.dismiss();

    }

    @Override
    protected void update(View view) {
        Util.setLogo(getActivity(),mLogo,view,"通 知");
        TextView tipsMsg= view.findViewById(SGR.id.sg_tip_dialogfragment_msg);
        tipsMsg.setText(msg);
        Button verifyBtn = view.findViewById(SGR.id.sg_tip_dialogfragment_confirm_btn);

        if (tipType==1){
            verifyBtn.setText("立刻认证");
        }
        if (tipType==2){
            verifyBtn.setText("确定");
        }
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismissing so sgHomeDialog is not shown; the Handler must be
                // non-null for types 0 and 1, whose messages are sent after the dialog closes.
                result=false;
               dismiss();
                if(tipType ==1){
                    Message m = new Message();
                    m.what = 10020;
                    handler.sendMessage(m);

                }
                else if(tipType ==0){
                    Message m = new Message();
                    m.what = 10019;
                    handler.sendMessage(m);
                }
                else if(tipType ==2){
                    // The dialog was already dismissed above, so this calls dismiss again with
                    // result still false.
                    dismiss();
                }
            }

        });
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    public SGTipDialog (Activity activity, String msg, Handler l, int tipType, SGSmallDialog sgHomeDialog) {
        // Uses the base class's themed constructor with the sg_LoginDialog_red style rather than
        // the default one.
        super(activity,SGR.style.sg_LoginDialog_red);
        this.msg = msg;
        this.handler = l;
        this.tipType = tipType;
        this.sgHomeDialog=sgHomeDialog;
    }
}
