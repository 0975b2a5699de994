/*
 * Content of SGProgressDialog: the progress image over its ring, and the message below in the
 * given text colour.
 */
package com.zentavo.mobile.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical, centred layout: a frame stacking the two images, with the text below it.
 */
public class ProgressDialogView extends LinearLayout {
    public ProgressDialogView(Context context, int progressDrawable, int ringDrawable, String message, int textColor) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout frame = new FrameLayout(context);
        ImageView ring = new ImageView(context);
        ring.setImageResource(ringDrawable);
        ImageView progress = new ImageView(context);
        progress.setImageResource(progressDrawable);
        // The ring is added first, so the progress image draws over it.
        frame.addView(ring);
        frame.addView(progress);
        addView(frame);
        TextView text = new TextView(context);
        text.setText(message);
        // textColor is a colour resource id resolved through the resources, not a colour value.
        text.setTextColor(context.getResources().getColor(textColor));
        addView(text);
    }
}
