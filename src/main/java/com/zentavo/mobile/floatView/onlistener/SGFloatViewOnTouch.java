/*
 * Drag and tap handling of the floating button. A press tells the float view to stop its
 * countdown (10023); dragging moves the popup window with the finger; a release after a drag
 * snaps the window to the nearer screen edge and restarts the countdown (10017); a tap sends the
 * button's side (10013 left, 10022 right), or 10021 while the red-packet button is shown.
 */
package com.zentavo.mobile.floatView.onlistener;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ScreenUtils;

/**
 * One shared touch listener. onTouch returns false, handling nothing, until setSGFloatViewOnTouch
 * supplies a handler and window, and again after onDestroy clears them.
 */
public class SGFloatViewOnTouch implements View.OnTouchListener {
    private static SGFloatViewOnTouch instance;
    private Activity mActivity;
    private Handler mHandler;
    private PopupWindow mPopupWindow;
    private int mParentWidth;
    private int mParentHeight;
    private LinearLayout mLayoutRight;
    private boolean isPopShow;
    private boolean isFloatSmall;
    private boolean isTimerStarted;
    /**
     * The window's position, as recorded when it was shown or last snapped.
     */
    private int mX;
    private int mY;
    /**
     * Raw screen coordinates of the press. Every move and release is measured as an offset from
     * them.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Set once a move passes the 10-pixel threshold, and kept true for the rest of the gesture, so
     * small later moves still drag.
     */
    private boolean mMoved;

    public static SGFloatViewOnTouch getInstance() {
        if (instance == null) {
            instance = new SGFloatViewOnTouch();
        }
        return instance;
    }

    public void setSGFloatViewOnTouch(Activity activity, Handler handler, PopupWindow popupWindow, int parentWidth,
                                      int parentHeight, LinearLayout layoutRight) {
        mActivity = activity;
        mHandler = handler;
        mPopupWindow = popupWindow;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mLayoutRight = layoutRight;
    }

    /**
     * Only a record flag of true changes the stored position.
     */
    public void setRecodePosition(boolean record, int x, int y) {
        if (record) {
            mX = x;
            mY = y;
        }
    }

    public void setIsPopShow(boolean popShow) {
        isPopShow = popShow;
    }

    public void setIsFloatSmall(boolean floatSmall) {
        isFloatSmall = floatSmall;
    }

    public void isStartTimer(boolean started) {
        isTimerStarted = started;
    }

    /**
     * After this, onTouch returns false. The stored position and parent sizes are kept.
     */
    public void onDestroy() {
        mActivity = null;
        mHandler = null;
        mPopupWindow = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mHandler == null || mPopupWindow == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mMoved = false;
                // 10023 is sent on every press, before it is known whether the gesture is a tap or
                // a drag.
                mHandler.sendEmptyMessage(10023);
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                // A move of dx 8 and dy 5 is ignored, while dx 12 starts the drag. The window is
                // placed at the stored start plus the offset, and mX and mY stay unchanged while
                // dragging.
                if (mMoved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    mMoved = true;
                    mPopupWindow.update(mX + dx, mY + dy, -1, -1, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    int screenWidth = ScreenUtils.getScreenWidth(mActivity);
                    // Snaps by the release point: with a width of 1080, a release at x 600 puts
                    // the window at 1080 and one at 400 puts it at 0. mY takes the whole vertical
                    // drag, so 300 plus a 120-pixel drag gives 420.
                    int x = event.getRawX() > screenWidth / 2 ? screenWidth : 0;
                    mY = mY + (int) (event.getRawY() - mDownRawY);
                    mX = x;
                    mPopupWindow.update(mX, mY, -1, -1, true);
                    mHandler.sendEmptyMessage(10017);
                } else if (ImageUtils.getIntKeyForValue(mActivity, "isHongbaoOpen") == 1) {
                    mHandler.sendEmptyMessage(10021);
                } else {
                    // The side of a tap is judged by the release x against half the screen width.
                    mHandler.sendEmptyMessage(event.getRawX() > ScreenUtils.getScreenWidth(mActivity) / 2 ? 10022 : 10013);
                }
                return true;
            default:
                return false;
        }
    }
}
