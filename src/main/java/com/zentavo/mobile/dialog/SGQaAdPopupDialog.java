/*
 * Shows an image banner popup with a close button and a confirm button, and keeps one shared
 * instance. getInstance stores the image URL in a static field that initView later gives to Glide,
 * so the URL must be set through getInstance before the views are built. The confirm button runs
 * the optional listener; both buttons dismiss, which drops the shared instance.
 */
package com.zentavo.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;
import com.zentavo.mobile.log.SGLog;

public class SGQaAdPopupDialog extends SGSmallDialog {

    private View.OnClickListener onConfirmClickListener;
    private static SGQaAdPopupDialog instance;
    private static String sImageUrl = "";

    public static SGQaAdPopupDialog getInstance(Activity activity, String imageUrl) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGQaAdPopupDialog(activity);
        }
        sImageUrl = imageUrl;
        return instance;
    }

    public SGQaAdPopupDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns the shared instance so calls can be chained after getInstance.
     */
    public SGQaAdPopupDialog setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return instance;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(SGR.layout.sg_qa_ad_popup_dialog, null);
    }

    @Override
    protected void update(View view) {
    }

    @Override
    protected void initView(View view) {
        // Dims the screen behind to 60%. Because the dialog is not cancelable, back presses and
        // outside touches do nothing, and only the two buttons close it.
        getWindow().setDimAmount(0.6f);
        setCancelable(false);

        View sgQaAdCloseButton = findViewById(SGR.id.sg_qa_ad_close_button);
        sgQaAdCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View qaAdNextButton = findViewById(SGR.id.qa_ad_next_button);
        qaAdNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one is set.
                if (onConfirmClickListener != null) {
                    SGLog.i("you clicked on me");
                    onConfirmClickListener.onClick(v);
                }
                dismiss();
            }
        });
        ImageView sgQaAdBanner = findViewById(SGR.id.sg_qa_ad_banner);

        // Cross-fades the banner in and shows the error drawable if the image fails to load.
        Glide.with(getActivity()).load(sImageUrl).crossFade()
                .error(SGR.drawable.sg_game_error_bg)
                .into(sgQaAdBanner);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the instance makes the next getInstance create a new dialog that loads the new
        // image URL.
        instance = null;
    }

}
