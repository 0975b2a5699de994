/*
 * Shows the floating menu as a square dialog with a logo, a close button and four entries that
 * each open another dialog. getInstance keeps one static instance and reuses it while the same
 * activity asks. initView looks up the logo, the title-bar buttons and the four entries, and routes
 * their clicks to onClick. onStart sizes the window from the screen on every start, and update
 * refreshes the logo.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.utils.ScreenUtils;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.widget.view.SGGiftDialog;
import com.zentavo.mobile.widget.view.SGHomeDialog;
import com.zentavo.mobile.widget.view.SGMsgDialog;

public class SGFloatMenuDialog extends SGSmallDialog {

    /**
     * Never cleared here. A call with another activity builds a new dialog for that activity.
     */
    private static SGFloatMenuDialog instance = null;

    private int dialogSize;
    /**
     * Replaces the 0.75 fraction on screens larger than 5.2 inches whose shorter side is at most
     * 1080 pixels.
     */
    private double smallSize = 0.65;

    private ImageView mBackBtn;
    private ImageView mCloseBtn;
    private ImageView mLogo;

    private LinearLayout mHomepage;
    private LinearLayout mMSG;
    private LinearLayout mGift;
    private LinearLayout mKF;

    public static SGFloatMenuDialog getInstance(Activity activity) {
        if(instance == null || instance.getActivity() != activity) {
            instance = new SGFloatMenuDialog(activity);
        }
        return instance;
    }
    public SGFloatMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        dialogSize = calDialogSize();
        Window window = getWindow();
        window.setLayout(dialogSize, dialogSize);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(SGR.layout.sg_float_menu, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        mLogo = view.findViewById(SGR.id.sg_dialog_title_bar_button);
        mBackBtn = view.findViewById(SGR.id.sg_dialog_title_bar_button_left);
        mCloseBtn = view.findViewById(SGR.id.sg_dialog_title_bar_button_right);

        mHomepage = view.findViewById(SGR.id.sg_float_menu_homepage);
        mMSG = view.findViewById(SGR.id.sg_float_menu_msg);
        mGift = view.findViewById(SGR.id.sg_float_menu_gift);
        mKF = view.findViewById(SGR.id.sg_float_menu_kf);

        mHomepage.setOnClickListener(this);
        mMSG.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mKF.setOnClickListener(this);

        mCloseBtn.setVisibility(View.VISIBLE);
        // The back button is hidden but still gets the listener. onClick has no branch for it.
        mBackBtn.setVisibility(View.GONE);
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void update(View view) {
        Util.setLogo(getActivity(), mLogo, view, "message:SGFloat");
    }

    @Override
    public void onClick(View v) {
        // Closing dismisses the shared instance. The chain below compares the tap against the four
        // entries, so a close tap opens nothing.
        if(v == mCloseBtn){
            if (instance != null) {
                instance.dismiss();
            }
        }
        if(v == mHomepage){
            // Each entry shows its target through that dialog's own getInstance, and this menu is
            // not dismissed here.
            SGHomeDialog.getInstance(getActivity(),null).show();
        } else if (v == mMSG) {
            SGMsgDialog.getInstance(getActivity()).show();
        } else if (v == mGift) {
            SGGiftDialog.getInstance(getActivity()).show();
        } else if (v == mKF) {
            SGKeFuDialog.getInstance(getActivity()).show();
        }
    }


    /**
     * Sizes the dialog from the shorter screen side: the height in landscape, otherwise the width.
     * A 2340x1080 landscape screen of 6.4 inches gives 1080 * 0.65 = 702 pixels. The same screen
     * at 5.0 inches gives (int)(1080 * 0.75) = 810.
     */
    private int calDialogSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double screenInch = ScreenUtils.getScreenInch(getActivity());

        if (width > height) {
            dialogSize = (int) (height * 0.75);
            if (screenInch > 5.2 && height <= 1080) {
                dialogSize = (int) (height * smallSize);
            }

        } else {
            dialogSize = (int) (width* 0.75);
            if (screenInch > 5.2 && width <= 1080) {
                dialogSize = (int) (width * smallSize);
            }
        }
        return dialogSize;

    }
}
