/*
 * Asks the player to confirm leaving the game. Views are looked up in initView and their listeners
 * attached in update, so update depends on initView having run first. Confirm asks the channel to
 * exit when the "exitGame" switch is open, dismisses, and then reports 100001 to the listener.
 * Cancel only dismisses.
 */
package com.zentavo.mobile.dialog.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.SGChannels;
import com.zentavo.mobile.utils.SGUtils;
import com.zentavo.mobile.utils.Util;

/** 退出游戏提示框*/
public class SGExitDialog extends SGSmallDialog {

    private Button mBtnExitSure,mBtnExitCancel ;
    private ImageView mLogo;

    /**
     * Must be non-null, since confirm calls it without a check.
     */
    private SGExitListener mExitListener ;

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(SGR.layout.sg_exit_fragment,null);
        return view;
    }

    @Override
    protected void initView(View view) {

        mBtnExitSure = view.findViewById(SGR.id.sg_exit_sure);
        mBtnExitCancel = view.findViewById(SGR.id.sg_exit_cencal);
        mLogo = view.findViewById(SGR.id.sg_dialog_title_bar_button);
    }

    @Override
    protected void update(View view) {
        Util.setLogo(getActivity(),mLogo,view,"提 示");
        //确定
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The channel exit runs only when the "exitGame" switch is open; the dismiss and
                // the 100001 report below happen either way.
                if(SGUtils.getInstance().isOpen( getActivity(),"exitGame")){
                    SGChannels.getInstance(getActivity()).exitGame();
                }
                dismiss();
                mExitListener.exitSuccess(100001);
            }
        });
        //取消
        mBtnExitCancel = view.findViewById(SGR.id.sg_exit_cencal);
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface SGExitListener{
        void exitSuccess(int ret);
    }

    public SGExitDialog (Activity activity ,SGExitListener l){
        super(activity);
        mExitListener = l ;
    }
}
