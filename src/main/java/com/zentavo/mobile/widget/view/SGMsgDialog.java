/*
 * Shows a small dialog that hosts a message panel: it sizes itself from the display, shows a
 * progress bar, and waits for a Handler message before swapping the bar for a container filled
 * with the shared view from SGPersonCenterFrgmentMSG. The handler and the container are handed to
 * that view, so messages it posts back can store a new payload or re-render the container.
 * getInstance always builds a new dialog and keeps it in a static field, which dismiss clears; the
 * close button dismisses the dialog it belongs to.
 */
package com.zentavo.mobile.widget.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.personcenter.fragment.SGPersonCenterFrgmentMSG;
import com.zentavo.mobile.utils.Util;
import com.zentavo.sdk.net.model.MsgFragmentJBean;

public class SGMsgDialog extends SGSmallDialog {

    /**
     * Holds the dialog made by the latest getInstance call; dismiss sets it to null.
     */
    private static SGMsgDialog instance;

    private ImageView mLogo;
    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mLogoBg;
    private RelativeLayout mFragment;

    private LinearLayout mPragressBar;

    private ViewGroup.LayoutParams mLayoutParams;
    private MsgFragmentJBean mMsgData;

    /**
     * Every message, whatever its code, first reveals the container and hides the progress bar.
     */
    private Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mFragment.setVisibility(View.VISIBLE);
            mPragressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 10005:
                    // Stores the payload and re-renders at once; the other payload codes below
                    // only store it.
                    mMsgData = (MsgFragmentJBean) msg.obj;
                    SGPersonCenterFrgmentMSG.getInstance(getActivity()).addData(mMsgData, mMsgHandler,mFragment);
                    // The same shared view is re-added each time; addData has taken it out of the
                    // previous dialog's container, and the old children are cleared first.
                    mFragment.removeAllViews();
                    mFragment.addView(SGPersonCenterFrgmentMSG.getInstance(getActivity()));
                    break;

                case 10006:
                    mMsgData = (MsgFragmentJBean) msg.obj;
                    break;

                case 10015:
                    mMsgData = (MsgFragmentJBean) msg.obj;
                    break;

                case 100073:
                    // Re-renders from whatever payload was stored last, which is null if no
                    // payload message has arrived yet.
                    SGPersonCenterFrgmentMSG.getInstance(getActivity()).addData(mMsgData, mMsgHandler,mFragment);
                    mFragment.removeAllViews();
                    mFragment.addView(SGPersonCenterFrgmentMSG.getInstance(getActivity()));
                    break;
                default:
                    break;
            }
        }
    };

    public static SGMsgDialog getInstance(Activity activity) {
        instance = new SGMsgDialog(activity);
        return instance;
    }

    public SGMsgDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View views = inflater.inflate(SGR.layout.sg_msg, null);
        SGLog.i("onCreateView");

        return views;
    }

    @Override
    protected void initView(View v) {
        WindowManager wm = getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // Landscape takes a square-ish box: for 1920x1080 the width is 1080 and the height
        // 1080*7/10 = 756. Portrait uses full width and two fifths of the height, e.g. 1920*2/5 =
        // 768.
        if (outSize.x > outSize.y) {
            setViewSize(new RelativeLayout.LayoutParams(outSize.y, outSize.y * 7 / 10));
        } else {
            setViewSize(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, outSize.y * 2 / 5));
        }

        mLogo = v.findViewById(SGR.id.sg_dialog_title_bar_button);
        mBackBtn = v.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mCloseBtn = v.findViewById(SGR.id.sg_dialog_title_bar_button_right);
        mLogoBg = v.findViewById(SGR.id.sg_msg_part_logo);
        mPragressBar = v.findViewById(SGR.id.sg_ll_login_progress);
        mFragment = v.findViewById(SGR.id.sg_personcenter_fragment);
        // Applies the size stored by setViewSize just above; that call has to come first or the
        // params would still be null.
        mFragment.setLayoutParams(mLayoutParams);
        mPragressBar.setVisibility(View.VISIBLE);
        SGPersonCenterFrgmentMSG.getInstance(getActivity()).loadData(mMsgHandler);
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void update(View v) {
        Util.setLogo(getActivity(), mLogo, v, "message:SGMsg");
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseBtn) {
            dismiss();
        }
    }

    /**
     * Only stores the params; they take effect when initView applies them to the container.
     */
    public void setViewSize(ViewGroup.LayoutParams ParamsRelativeLayout) {
        mLayoutParams = ParamsRelativeLayout;
        SGLog.i("setViewSize");
    }

    public void dismiss() {
        // Clears the static reference before the base dismiss so the next getInstance starts
        // fresh.
        mMsgHandler.removeCallbacksAndMessages(null);
        instance = null;
        super.dismiss();
    }
}
