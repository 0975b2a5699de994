/*
 * A spinning arc that shows that something is loading.
 */
package com.zentavo.mobile.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a white 270-degree arc and turns it 10 degrees every 30 ms frame for as long as the view
 * is drawn.
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startAngle = 0;

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // 4dp stroke, scaled by the screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The inset equal to the stroke width keeps the whole stroke inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 270, false, paint);
        // Wraps below 360: 350 plus 10 gives 0.
        startAngle = (startAngle + 10) % 360;
        // Schedules the next frame, so each draw triggers the next one.
        postInvalidateDelayed(30);
    }
}
