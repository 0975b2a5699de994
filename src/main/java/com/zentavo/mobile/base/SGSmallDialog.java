/*
 * Base of the SDK's dialogs. On creation the subclass's bindLayout view becomes the content and
 * initView looks up its views; every show then calls update to refresh them. onStart(width,
 * height) sizes the window as fractions of the screen, and after setOnOutSideListener a touch
 * outside the window calls onTouchOutside instead of cancelling.
 */
package com.zentavo.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public abstract class SGSmallDialog extends Dialog implements View.OnClickListener {
    private final Activity mActivity;
    private View mContentView;
    private boolean mListenOutSide = false;

    public SGSmallDialog(Activity activity) {
        this(activity, SGR.style.sg_LoginDialog);
    }

    public SGSmallDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
    }

    protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void update(View view);

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = bindLayout(LayoutInflater.from(getContext()), savedInstanceState);
        setContentView(mContentView);
        initView(mContentView);
    }

    @Override
    public void show() {
        super.show();
        update(mContentView);
    }

    /**
     * Sizes the window to the given fractions of the screen's width and height.
     */
    public SGSmallDialog onStart(double width, double height) {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * width), (int) (dm.heightPixels * height));
        return this;
    }

    public void setOnOutSideListener() {
        mListenOutSide = true;
        setCanceledOnTouchOutside(false);
    }

    public void onTouchOutside() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListenOutSide && event.getAction() == MotionEvent.ACTION_DOWN) {
            View decor = getWindow().getDecorView();
            if (event.getX() < 0 || event.getY() < 0 || event.getX() > decor.getWidth() || event.getY() > decor.getHeight()) {
                onTouchOutside();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
