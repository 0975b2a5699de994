/*
 * Shows a notice dialog with optional text that can close itself after a number of seconds.
 * getInstance creates one static instance and stores the timeout and content in static fields.
 * initView fills the text and starts a Timer; its background task posts a message to mHandler, so
 * the dismissal runs on the handler's thread. dismiss clears the instance and the timer, which
 * lets the next getInstance build a fresh dialog with new arguments.
 */
package com.zentavo.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.base.SGSmallDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 温馨提示框
 *
 */
public class SGMinorNoticeDialog extends SGSmallDialog implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    private static SGMinorNoticeDialog instance;
    private TextView sg_minor_notice_text;

    private static final int COMMAND_CLOSE_DIALOG = 1;
    /**
     * Seconds before the automatic close; zero or less means no timer is started.
     */
    private static int mTimeout = 0;
    private static String mContent = "";

    private Timer mTimer;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the dialog.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case COMMAND_CLOSE_DIALOG:
                        if (null != instance) {
                            instance.hide();
                            instance.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public SGMinorNoticeDialog(Activity context) {
        super(context);
    }

    /**
     * timeout and content are stored only when a new instance is made; while one exists for the
     * same activity, new values are ignored.
     */
    public static SGMinorNoticeDialog getInstance(Activity activity, int timeout, String content) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new SGMinorNoticeDialog(activity);
            mTimeout = timeout;
            mContent = content;
        }
        return instance;
    }

    // 绑定以显示样式
    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(SGR.style.sg_dialogWindowAnim);

        View view = inflater.inflate(SGR.layout.sg_minor_notice_dialog, null);
        return view;
    }

    @Override
    protected void update(View view) {

    }

    @Override
    protected void initView(View view) {

        sg_minor_notice_text = findViewById(SGR.id.sg_minor_notice_text);

        // Empty or null content keeps the text from the layout.
        if (!TextUtils.isEmpty(mContent)) {
            sg_minor_notice_text.setText(mContent);
        }
        if (mTimeout > 0) {
            // Cancels any earlier timer so that only one close is pending.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessageDelayed(COMMAND_CLOSE_DIALOG, 0);
                    mTimer.cancel();
                }
            }, mTimeout * 1000);
        }

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the instance lets the next getInstance call pick up a new timeout and new
        // content.
        instance = null;
        // 未设置超时时不会创建计时器
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }
}
