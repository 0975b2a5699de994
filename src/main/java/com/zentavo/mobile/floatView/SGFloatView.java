/*
 * Shows a draggable floating button over the game activity as one popup window, tucked half off
 * the screen edge when idle, which opens a row of icons that launch dialogs and web pages.
 * startFloatView must run first: it stores the activity, inflates the views once, and then applies
 * stored switches that decide which icons and red-dot badges appear and how wide the icon rows
 * are. Touches are handled by SGFloatViewOnTouch, which reports back through mHandler on the main
 * looper, and window moves arrive through update(), where the button's screen half decides which
 * row opens. Several java.util.Timer instances drive the behaviour off the main thread: a 100 ms
 * countdown, a 3-second half-hide, a one-second menu auto-close, a shake loop and a shared
 * 60-second refresh; their view work is posted back to the UI thread. Preferences read and written
 * through ImageUtils are the state this class shares with the rest of the program.
 */
package com.zentavo.mobile.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.SGVoucherControl;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.SGHongbaoDialog;
import com.zentavo.mobile.dialog.SGQADialog;
import com.zentavo.mobile.dialog.SGVoucherDialog;
import com.zentavo.mobile.floatView.onlistener.SGFloatViewOnTouch;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;
import com.zentavo.mobile.utils.ScreenUtils;
import com.zentavo.mobile.utils.ZentaVoThreadManager;
import com.zentavo.mobile.utils.Util;
import com.zentavo.mobile.widget.SGFixedPopupWindow;
import com.zentavo.mobile.widget.view.SGHomeDialog;
import com.zentavo.sdk.net.SGRequestCallback;
import com.zentavo.sdk.net.service.BaseService;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every menu icon and as the request callback for the
 * pushed-voucher lookup; getInstance keeps one object in mInstance.
 */
public class SGFloatView extends SGFixedPopupWindow implements View.OnClickListener, SGRequestCallback {
    /**
     * The only id hideIcon acts on; any other id just clamps the icon count and resizes the rows
     * again.
     */
    public static final int ICON_ID_QA = 1;
    private static int end;
    private static int start;
    /**
     * The 100 ms ticker created by startTimer; its ticks raise mCnt until the button is restyled
     * and the voucher lookup fires.
     */
    private Timer mTimer;
    private View mParentView;
    private ImageButton mFloatView;
    private Activity mActivity;
    private static SGFloatView mInstance;
    private int parentWidth;
    private int parentHeight;
    /**
     * These two values also serve as handler message codes, and mHandler treats both the same way.
     */
    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    private int mPosition = POSITIONLEFT;
    /**
     * Set and cleared by handler messages; while it is true, every handled message ends by
     * cancelling the countdown.
     */
    private boolean mIsPopMenuShow;
    /*float out layouts*/
    private View mFloatLayout;
    /**
     * The row made visible when the button sits on the left half of the screen.
     */
    private LinearLayout layoutRight;
    /**
     * True while the icon menu is closed; showLayout clears it and hideLayout sets it again.
     */
    private boolean isLayoutHide = true;
    private LinearLayout layoutLeft;
    /**
     * Recomputed on every update(): true while x is at most half of screenWidth.
     */
    private boolean isLeft = true;
    /**
     * The x from the previous update() call, used to notice that the window has moved.
     */
    private int oldX;
    private int screenWidth;
    private int positionY = 0;
    private FrameLayout childFloatLayout;
    /**
     * left
     **/
    private View leftQaRedButtonText;
    /**
     * Left-side icons belong to layoutLeft, the row shown when the button is on the right half;
     * each has a right-side twin, and the code below toggles each pair together.
     */
    private FrameLayout leftBackFloatLayout;
    private LinearLayout leftAccountFloatLayout;
    private FrameLayout leftKefuFloatLayout;
    private FrameLayout leftMessageFloatLayout;
    private FrameLayout leftVoucherFloatLayout;
    private FrameLayout leftChoujiangFloatLayout;
    private FrameLayout leftQAFloatLayout;
    private TextView leftChouJiangRedButtonText;
    private TextView leftVoucherRedButtonText;
    private FrameLayout leftCustomActLayout;
    private TextView leftCustomActText;
    /**
     * right
     **/
    private LinearLayout rightBackFloatLayout;
    private FrameLayout rightAccountFloatLayout;
    private LinearLayout rightKefuFloatLayout;
    private LinearLayout rightMessageFloatLayout;
    private FrameLayout rightVoucherFloatLayout;
    private FrameLayout rightChoujiangFloatLayout;
    private FrameLayout rightQAFloatLayout;
    private View rightQaRedButtonText;
    private TextView rightChouJiangRedButtonText;
    private TextView rightVoucherRedButtonText;
    private FrameLayout rightCustomActLayout;
    private TextView rightCustomActText;

    //代金券广告
    private LinearLayout voucherLinearLayout;
    private TextView knowText;

    /**
     * Menu auto-close: showLayout ticks once per second, and while closePop is true, closePopNum
     * counts those ticks until it reaches 8.
     */
    private Timer closePopTimer;
    private TimerTask closePopTask;
    private boolean closePop = true;
    private int closePopNum = 0;

    /**
     * True while the button is pushed half off the edge; it starts true because initView places
     * the button half-hidden.
     */
    private boolean isFloatViewHide = true;
    private FrameLayout relativeLayout;
    private TextView redPointText;

    /**
     * Repeating shake timer, created each time the countdown in startTimer completes.
     */
    private Timer timeTimer;
    private AnimationSet smallAnimationSet;
    /**
     * One-shot timer from timerHideFloatView that half-hides the button 3 s after it was revealed.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Shared across instances; the task reads mInstance on each run, so it does nothing while no
     * instance or activity is set.
     */
    private static Timer sRedPointListen = new Timer();
    private static TimerTask sRedPointTask = new TimerTask() {
        @Override
        public void run() {
            if (mInstance != null && mInstance.mActivity != null) {
                SGControlCenter.getInstance().getAmassPaySet(mInstance.mActivity);
            }
        }
    };
    static boolean result = false;
    /**
     * Static guard so the shared task is scheduled only once per process, because java.util.Timer
     * throws when the same TimerTask is scheduled twice.
     */
    private static boolean isGetAmassPayTime = false;

    /**
     * Runs on the main looper. initView passes this handler to SGFloatViewOnTouch, so that
     * helper's messages land here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POSITIONLEFT:
                case POSITIONRIGHT:
                    // When the button is half-hidden, the first signal only slides it fully out;
                    // setFloatViewShowAndHide(0) also arms the 3-second re-hide.
                    if (isFloatViewHide) {
                        isFloatViewHide = false;
                        setFloatViewShowAndHide(0);
                    } else {
                        // With the isHongbaoOpen preference at 1 the menu is not toggled, and only
                        // the countdown restarts.
                        if (ImageUtils.getIntKeyForValue(mActivity, "isHongbaoOpen") != 1) {
                            if (isLayoutHide) {
                                showLayout();
                            } else {
                                hideLayout();
                            }
                        } else {
                            startTimer();
                        }
                    }
                    break;
                // Only clears the touch helper's popup flag.
                case 10024:
                    SGFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                // Marks a popup as open and stops the countdown; the check at the end keeps it
                // stopped.
                case 10020:
                    mIsPopMenuShow = true;
                    SGFloatViewOnTouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                // Reverses the previous case: it clears the popup flag and restarts the countdown.
                case 10025:
                    mIsPopMenuShow = false;
                    SGFloatViewOnTouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                // A half-hidden button is only revealed; an exposed one runs onFloatViewClick.
                case 10021:
                    if (isFloatViewHide) {
                        if (mFloatView != null) {
                            setFloatViewShowAndHide(0);
                            isFloatViewHide = false;
                        }
                        break;
                    }
                    onFloatViewClick();
                    break;
                // Restarts the countdown and makes the whole floating layout visible again.
                case 10017:
                    startTimer();
                    mFloatLayout.setVisibility(View.VISIBLE);
                    SGFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                // Stops the countdown, reveals a half-hidden button, and drops any pending
                // 3-second half-hide.
                case 10023:
                    cancelTimer();
                    if (isFloatViewHide) {
                        setFloatViewShowAndHide(0);
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    break;

            }
            // Runs after every case, so while a popup is open the countdown does not survive any
            // message, including those from cases that restarted it.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };
    /**
     * On the first startTimer call after construction, the isStartTimer(true) notification to the
     * touch helper is skipped.
     */
    private boolean mIsFirLogin = true;
    /**
     * Count of enabled icon kinds, with each left/right pair counted once; resetWidth turns it
     * into the row width.
     */
    private int mIconCount = 0;
    /**
     * Written from the Timer thread by the countdown task and zeroed on the caller's thread by
     * startTimer and cancelTimer.
     */
    private int mCnt;

    public SGFloatView() {

    }

    public static void changeViewHeightAnimatorStart(final View view, final int startHeight, final int endHeight) {
        // Returns without animating when the view is null or either height argument is negative.
        if (view == null || startHeight < 0 || endHeight < 0) {
            return;
        }
        /** 创建动画对象 */
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(3000);

        /** 设置属性动画值变化对应的监听事件 */
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                /** 获取控件的LayoutParams对象的引用并设置新的高度 */
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();

                view.setLayoutParams(layoutParams);
            }
        });

        /** 开始动画 */
        animator.start();
    }

    /**
     * Created lazily; onDestroyFloatView clears mInstance, so the next call returns a new object
     * that needs startFloatView again.
     */
    public static SGFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new SGFloatView();
        }
        return mInstance;
    }

    /**
     * Acts only after initView has created the button; the first run is immediate and later runs
     * follow every 60 000 ms.
     */
    public void startGetAmassPaySetTimer() {
        if (mFloatView != null && !isGetAmassPayTime) {
            isGetAmassPayTime = true;
            sRedPointListen.schedule(sRedPointTask, 0, 60 * 1000);
        }
    }

    /**
     * Entry point; it must come before the other instance methods because they read mActivity and
     * the views. Views are inflated once per instance, and later calls only restart the countdown
     * and apply the switches again.
     */
    public void startFloatView(Activity ctx) {
        mActivity = ctx;
        if (mFloatView == null) {
            initView();
            startTimer();//开始倒计时
        } else {
            startTimer();//开始倒计时
        }
        hideOrShowMenu();//根据后台开关 隐藏部分图标，改变浮标容器的宽高，并修改浮标的子控件

        /**
         * 开启自定义活动时定时拉取配置
         */
        if (ImageUtils.getIntKeyForValue(ctx, "spCustomActOpen") == 1) {
            startGetAmassPaySetTimer();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated without a parent; the popup window becomes its container when setContentView
        // runs below.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mFloatLayout = inflater.inflate(SGR.layout.sg_service_floatwindow, null, false);
        mFloatView = mFloatLayout.findViewById(SGR.id.img_floatwindows);
        redPointText = mFloatLayout.findViewById(SGR.id.text_float_red_button);
        childFloatLayout = mFloatLayout.findViewById(SGR.id.layout_floatwindows_child);
        // Starts half-hidden with a negative start margin of half the button width, e.g. a 100 px
        // button gets -50 px; this matches isFloatViewHide starting as true.
        setFloatViewShowAndHide(-(mFloatView.getLayoutParams().width / 2));
        relativeLayout = mFloatLayout.findViewById(SGR.id.layout_floatwindows);
        layoutRight = mFloatLayout.findViewById(SGR.id.layout_float_view_content);
        layoutLeft = mFloatLayout.findViewById(SGR.id.layout_float_view_content_left);
        layoutRight.setClickable(false);
        layoutLeft.setClickable(false);
        //初始化按钮
        //left
        leftBackFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_back_left);
        leftAccountFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_account_left);
        leftKefuFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_kefu_left);
        leftMessageFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_message_left);
        leftVoucherFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_voucher_left);
        leftChoujiangFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_choujiang_left);
        leftQAFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_qa_left);
        leftChouJiangRedButtonText = mFloatLayout.findViewById(SGR.id.text_choujiang_left_red_button);
        leftQaRedButtonText = mFloatLayout.findViewById(SGR.id.text_qa_left_red_button);
        rightQaRedButtonText = mFloatLayout.findViewById(SGR.id.text_qa_right_red_button);
        leftVoucherRedButtonText = mFloatLayout.findViewById(SGR.id.text_voucher_left_red_button);

        leftBackFloatLayout.setClickable(true);
        leftBackFloatLayout.setOnClickListener(this);
        leftAccountFloatLayout.setOnClickListener(this);
        leftKefuFloatLayout.setOnClickListener(this);
        leftMessageFloatLayout.setOnClickListener(this);
        leftVoucherFloatLayout.setOnClickListener(this);
        leftChoujiangFloatLayout.setOnClickListener(this);
        leftQAFloatLayout.setOnClickListener(this);
        //right
        rightBackFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_back_right);
        rightAccountFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_account_right);
        rightKefuFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_kefu_right);
        rightMessageFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_message_right);
        rightVoucherFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_voucher_right);
        rightChoujiangFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_choujiang_right);
        rightQAFloatLayout = mFloatLayout.findViewById(SGR.id.layout_float_qa_right);
        rightChouJiangRedButtonText = mFloatLayout.findViewById(SGR.id.text_choujiang_right_red_button);
        rightVoucherRedButtonText = mFloatLayout.findViewById(SGR.id.text_voucher_right_red_button);

        rightBackFloatLayout.setClickable(true);
        rightBackFloatLayout.setOnClickListener(this);
        rightAccountFloatLayout.setOnClickListener(this);
        rightKefuFloatLayout.setOnClickListener(this);
        rightMessageFloatLayout.setOnClickListener(this);
        rightVoucherFloatLayout.setOnClickListener(this);
        rightChoujiangFloatLayout.setOnClickListener(this);
        rightQAFloatLayout.setOnClickListener(this);


        // The popup is anchored to the first child of the decor view. Its height is read at this
        // moment, so it is 0 if that view has not been laid out yet.
        ViewGroup contentView = (ViewGroup) mActivity.getWindow().getDecorView();
        View currentView = contentView.getChildAt(0);
        mParentView = currentView;
        // parentWidth comes from a stored preference, while screenWidth is measured from the
        // device.
        parentWidth = ImageUtils.getIntKeyForValue(mActivity, "zentavo_main_width");
        screenWidth = ScreenUtils.getScreenWidth(mActivity);
        parentHeight = mParentView.getHeight();
        // Hands the handler, this window, the sizes and the right-hand row to the touch helper,
        // which then owns drag and tap handling for the button.
        SGFloatViewOnTouch.getInstance().setSGFloatViewOnTouch(mActivity, mHandler, this, parentWidth, parentHeight, layoutRight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childFloatLayout.getLayoutParams();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        positionY = (height - lp.height) / 2;
        mFloatView.setOnTouchListener(SGFloatViewOnTouch.getInstance());
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);
        // Shown only once, at the left edge and vertically centred; the touch helper is told to
        // record the matching (0,0) position.
        if (!this.isShowing()) {
            this.showAtLocation(currentView, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
            SGFloatViewOnTouch.getInstance().setRecodePosition(true, 0, 0);
        }

        //初始化
        //左
        leftCustomActLayout = mFloatLayout.findViewById(SGR.id.sg_left_custom_act_layout);
        rightCustomActLayout = mFloatLayout.findViewById(SGR.id.sg_right_custom_act_layout);
        leftCustomActText = mFloatLayout.findViewById(SGR.id.sg_left_custom_act_text);
        rightCustomActText = mFloatLayout.findViewById(SGR.id.sg_right_custom_act_text);

        leftCustomActLayout.setOnClickListener(this);
        rightCustomActLayout.setOnClickListener(this);
    }

    private void onFloatViewClick() {
        // When isHongbaoOpen is 1, a tap stops the shake timer and animation, switches to the
        // large drawable and opens SGHongbaoDialog; in every case the touch helper's small-state
        // flag is cleared.
        if (ImageUtils.getIntKeyForValue(mActivity, "isHongbaoOpen") == 1) {
            if (relativeLayout != null) {
                if (timeTimer != null) {
                    timeTimer.cancel();
                }
                relativeLayout.clearAnimation();
            }
            mFloatView.setBackgroundResource(SGR.drawable.sg_hongbao_float_big);
            SGHongbaoDialog.getInstance(mActivity).show();
        }
        SGFloatViewOnTouch.getInstance().setIsFloatSmall(false);
    }

    /**
     * Show Menu
     */
    private void showLayout() {
        // Lets the auto-close ticker count; hideLayout sets closePop to false, which stops it.
        closePop = true;
        // Cancels a pending 3-second half-hide so the button does not slide away while the menu is
        // open.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isLeft) {
            // Scales X from 0 to 1 around the default pivot at the row's left edge over 200 ms, so
            // the row grows out from the button.
            ScaleAnimation animation = new ScaleAnimation(0.0F, 1f, 1f, 1f);
            animation.setDuration(200L);
            layoutRight.startAnimation(animation);
            layoutRight.setVisibility(View.VISIBLE);
            layoutLeft.setVisibility(View.GONE);
            // Because getLayoutParams returns the base type, the ViewGroup.LayoutParams copy
            // constructor is chosen, which keeps only width and height; the right gravity and any
            // start margin are dropped.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(childFloatLayout.getLayoutParams());
            childFloatLayout.setLayoutParams(lp);
        } else {
            // On the right half the child container is aligned right before the left-hand row is
            // shown.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childFloatLayout.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            childFloatLayout.setLayoutParams(lp);
            layoutLeft.setVisibility(View.VISIBLE);
            layoutRight.setVisibility(View.GONE);
        }
        // Replaces any earlier auto-close timer and task so that only one ticker runs at a time.
        if (closePopTimer != null) {
            closePopTimer.cancel();
            closePopTimer = null;
        }
        closePopTimer = new Timer();
        if (closePopTask != null) {
            closePopTask.cancel();
            closePopTask = null;
        }
        closePopTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick moves to the UI thread because it may call hideLayout, which changes
                // views.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a delay of 0 the first tick counts immediately, so the count
                        // reaches 8 about 7 s after opening. Once closePop is false, the next tick
                        // cancels the timer and resets the count to 0.
                        if (closePop) {
                            closePopNum++;
                        } else {
                            if (closePopTimer != null) {
                                closePopTimer.cancel();
                                closePopTimer = null;
                            }
                            closePopNum = 0;
                        }
                        if (closePopNum == 8) {
                            hideLayout();
                        }
                    }
                });
            }
        };
        closePopTimer.schedule(closePopTask, 0, 1000);
        isLayoutHide = false;
    }

    /**
     * 隐藏Menu
     */
    private void hideLayout() {
        closePop = false;
        // Arms the 3-second half-hide; it does nothing if the button is already half-hidden.
        timerHideFloatView();
        if (isLeft) {
            layoutRight.setVisibility(View.GONE);
        } else {
            layoutLeft.setVisibility(View.GONE);
        }
        isLayoutHide = true;
        // Closing the menu is the point where the badges are combined again into the main red dot.
        showFloatViewRedPoint();
    }

    private void startTimer(){
        // Restarts the 100 ms countdown. Ticks run at delay 0, so mCnt passes 29 on the 30th tick,
        // about 2.9 s later, and the work below then runs once.
        SGFloatViewOnTouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The first call after construction skips the touch-helper notification and consumes
        // mIsFirLogin.
        if (!mIsFirLogin) {
            SGFloatViewOnTouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer=new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt ++;
                if (mCnt > 29) {
                    // The voucher request runs on the pool thread; its result arrives in
                    // onSGRequestFinished under the tag flagGetPushCoupon.
                    ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            SGVoucherControl.getInstance().getPushCoupon(mActivity, "flagGetPushCoupon", SGFloatView.this);
                        }
                    });
                    // A fresh shake timer replaces the previous one each time the countdown
                    // completes while dou_status is on; every tick checks dou_status again and
                    // cancels the timer once it is false.
                    if (timeTimer != null) {
                        timeTimer.cancel();
                    }
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ImageUtils.getStringKeyForBoolValue(mActivity, "dou_status")) {
                                        // Both scales are 1, so only the rotation shows: ±10°
                                        // about 70% of the width and height, 200 ms per swing,
                                        // repeated 10 times (2200 ms), which fits inside the 2750
                                        // ms period.
                                        startShakeByViewAnim(relativeLayout, 1f, 1f, 10f, 2000);
                                    } else {
                                        if (timeTimer != null) {
                                            timeTimer.cancel();
                                        }
                                    }
                                }
                            });
                        }
                    };
                    if (ImageUtils.getStringKeyForBoolValue(mActivity, "dou_status")) {
                        timeTimer = new Timer();
                        timeTimer.schedule(timerTask, 0, 2750);
                    }

                    // Runs on the UI thread through the button's message queue, because this code
                    // is on the Timer thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setVisibility(View.VISIBLE);
                            //判断是否是红包
                            boolean isHongbaoOpen = false;
                            if (ImageUtils.getIntKeyForValue(mActivity, "isHongbaoOpen") == 1) {
                                isHongbaoOpen = true;
                            }
                            if (isHongbaoOpen) {
                                redPointText.setVisibility(View.GONE);
                                mFloatView.setBackgroundResource(SGR.drawable.sg_hongbao_float_small);
                            } else {
                                // An empty floatViewUrl uses the bundled drawable; otherwise Glide
                                // loads the URL and falls back to an error image if loading fails.
                                if (TextUtils.isEmpty(ImageUtils.getStringKeyForValue(mActivity, "floatViewUrl"))) {
                                    mFloatView.setBackgroundResource(SGR.drawable.sg_toolbar_normalbtn_left);
                                } else {
                                    Glide.with(mActivity).load(ImageUtils.getStringKeyForValue(mActivity, "floatViewUrl")).crossFade().error(SGR.drawable.sg_game_error_bg).into(mFloatView);
                                }
                            }
                        }
                    });
                    // Cancelling from inside its own task makes this the timer's last run, so the
                    // block runs once per startTimer.
                    cancelTimer();
                }
            }
        },0,100);
        // Refreshes the main red dot at once instead of waiting for the countdown.
        showFloatViewRedPoint();
    }

    /***
     * 判断是否显示红点
     */
    public void showFloatViewRedPoint() {
        // Does nothing before initView. The main dot is an OR of four sources: a visible voucher
        // badge with switchCoupon at 1, an open custom activity flagged for a dot, the QA flag,
        // and the lottery flag.
        if (mFloatView != null) {
            //判断是否是优惠劵的红点
            boolean voucherRepointStatus = false;
            if (ImageUtils.getIntKeyForValue(mActivity, "switchCoupon") == 1 && getVoucherRedPointStatus()) {
                voucherRepointStatus = true;
            }
            //判断是否是自定义活动的红点
            boolean customActRepointStatus = false;
            if (ImageUtils.getIntKeyForValue(mActivity, "spCustomActOpen") == 1 && ImageUtils.getIntKeyForValue(mActivity, "spCustomActRedPoint") == 1) {
                customActRepointStatus = true;
            }
            //判断是否是QA的红点
            boolean spQARepointStatus = false;
            if (ImageUtils.getIntKeyForValue(mActivity, "spQaRedPoint") == 1) {
                spQARepointStatus = true;
            }
            boolean lotteryRepointStatus = false;
            if (ImageUtils.getIntKeyForValue(mActivity, "lottery_red_point") == 1) {
                lotteryRepointStatus = true;
            }

            //判断是否显示红点
            if (voucherRepointStatus || lotteryRepointStatus || spQARepointStatus || customActRepointStatus) {
                redPointText.setVisibility(View.VISIBLE);
            } else {
                redPointText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        // An open menu is closed when x moves more than 5 px from the previous x either way.
        if (!isLayoutHide) {
            if ((x - oldX > 5) || oldX - x > 5) {
                hideLayout();
                layoutRight.setVisibility(View.GONE);
            }
        }
        // The side is chosen by the window's x, e.g. with screenWidth 1080 an x of 600 sets isLeft
        // to false.
        if (x > screenWidth / 2) {
            isLeft = false;
        } else {
            isLeft = true;
        }
        // The new x is stored before the window actually moves, so it becomes the base for the
        // next comparison.
        oldX = x;
        super.update(x, y, width, height, force);
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer() {
        // Stops the countdown ticker; the reference stays set, and startTimer replaces it with a
        // new Timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public void onDestroyFloatView() {
        // Dismisses the window, resets the touch helper, stops the countdown, the shake, the menu
        // auto-close and the half-hide, and drops the single instance, so getInstance builds a new
        // one.
        if (this.isShowing()) {
            dismiss();
        }
        mPosition = POSITIONLEFT;
        SGFloatViewOnTouch.getInstance().setIsPopShow(false);
        SGFloatViewOnTouch.getInstance().onDestroy();
        cancelTimer();
        if (timeTimer != null) {
            timeTimer.cancel();
        }
        if (closePopTimer != null) {
            closePopTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        mInstance = null;
    }

    /**
     * 按钮动画
     */
    private void startShakeByViewAnim(View view, float smallScale, float largerScale, float degrees, final long during) {
        // smallScale and largerScale set a scale tween; during sets its length, and each rotation
        // swing lasts a tenth of that.
        if (view == null) return;
        Animation smallAnimation = new ScaleAnimation(smallScale, largerScale, smallScale, largerScale);
        Animation leftRotateAnimation = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.7f, Animation.RELATIVE_TO_SELF, 0.7f);
        smallAnimation.setDuration(during);
        leftRotateAnimation.setDuration(during / 10);
        leftRotateAnimation.setRepeatMode(Animation.REVERSE);
        leftRotateAnimation.setRepeatCount(10);
        // With false, each child animation keeps its own interpolator instead of sharing the
        // set's.
        smallAnimationSet = new AnimationSet(false);
        smallAnimationSet.addAnimation(smallAnimation);
        smallAnimationSet.addAnimation(leftRotateAnimation);
        view.startAnimation(smallAnimationSet);
    }

    @Override
    public void onClick(View v) {
        // Each pair is tested with its own if; a view matches only one block, and every click ends
        // with a refresh of the main red dot.
        if (v == rightBackFloatLayout || v == leftBackFloatLayout) {
            //返回按钮
            hideLayout();
        }
        if (v == leftAccountFloatLayout || v == rightAccountFloatLayout) {
            //用户中心按钮
            SGHomeDialog.getInstance(mActivity, null).show();
            hideLayout();
        }
        if (v == leftMessageFloatLayout || v == rightMessageFloatLayout) {
            //消息按钮
            SGFloatMenuDialog.getInstance(mActivity).show();
            hideLayout();
        }
        if (v == leftVoucherFloatLayout || v == rightVoucherFloatLayout) {
            //优惠劵按钮
            String params = null;
            // The query adds server, role and uid to the common parameters. If building it throws,
            // params stays null and the URL ends with the text "null".
            try {
                params = BaseService.getInstance().commonParams(mActivity, true) + "&server_id=" + ImageUtils.getStringKeyForValue(mActivity, "serverId") + "&role_id=" + ImageUtils.getStringKeyForValue(mActivity, "roleId") + "&uid=" + SGBaseInfo.gSessionObj.getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SGLog.i("优惠劵地址：" + BaseService.ZENTAVO_DOMAIN + "/sdk/coupon/h5Coupon?");
            SGVoucherDialog.getInstance(mActivity, BaseService.ZENTAVO_DOMAIN + "/sdk/coupon/h5Coupon?" + params, null).show();
            hideLayout();
            // Voucher badges exist only as view visibility, so hiding them here makes
            // getVoucherRedPointStatus false for the final red-dot refresh.
            leftVoucherRedButtonText.setVisibility(View.GONE);
            rightVoucherRedButtonText.setVisibility(View.GONE);
        }
        if (v == leftChoujiangFloatLayout || v == rightChoujiangFloatLayout) {
            //抽奖按钮
            String params = null;
            try {
                params = BaseService.getInstance().commonParams(mActivity, true) + "&server_id=" + ImageUtils.getStringKeyForValue(mActivity, "serverId") + "&role_id=" + ImageUtils.getStringKeyForValue(mActivity, "roleId") + "&uid=" + SGBaseInfo.gSessionObj.getUid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SGVoucherDialog.getInstance(mActivity, BaseService.ZENTAVO_DOMAIN + "/sdk/lottery/h5Lottery?" + params, null).show();
            hideLayout();
            // The lottery flag is saved as 0, so initIconRedPoint keeps the lottery badges off on
            // the next startFloatView.
            ImageUtils.setSharePreferences(mActivity, "lottery_red_point", 0);
            leftChouJiangRedButtonText.setVisibility(View.GONE);
            rightChouJiangRedButtonText.setVisibility(View.GONE);
        }
        if (v == leftKefuFloatLayout || v == rightKefuFloatLayout) {
            //客服按钮
            int switchQQ = ImageUtils.getIntKeyForValue(mActivity, "witchQQ");
            String url = ImageUtils.getStringKeyForValue(mActivity, "guestUrl");//网页客服跳转地址
            Util.dumpQQ(mActivity, switchQQ, url);
        }
        // knowText is the dismiss button of the overlay built by the latest showVoucher call.
        if (v == knowText) {
            //switchMyCouponFather 开启且 switchMyCoupon 为 0 时，将 switchMyCoupon 置为 1
            if (ImageUtils.getIntKeyForValue(mActivity, "switchMyCouponFather") == 1) {
                int switchmyCoupon = ImageUtils.getIntKeyForValue(mActivity, "switchMyCoupon");
                if (switchmyCoupon == 0) {
                    ImageUtils.setSharePreferences(mActivity, "switchMyCoupon", 1);//设置SharePreferences
                }
            }
            //关闭
            int[] location = new int[2];
            // The overlay shrinks toward the button: horizontally to the parent's left or right
            // edge according to isLeft, vertically to f = button centre / screen height, e.g.
            // y=900, height 120, screen 1920 gives 960/1920 = 0.5.
            mFloatView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int height = mFloatView.getLayoutParams().height;
            float f = (float) (y + height / 2) / ScreenUtils.getScreenHeight(mActivity);

            ScaleAnimation scaleAnimation;
            if (this.isLeft) {
                scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, f);
            } else {
                scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, f);
            }
            scaleAnimation.setDuration(500);
            // fillAfter holds the shrunken frame until the end listener sets the overlay to GONE
            // and clears the animation.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setRepeatCount(0);
            voucherLinearLayout.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    voucherLinearLayout.setVisibility(View.GONE);
                    voucherLinearLayout.clearAnimation();
                    voucherLinearLayout.invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (v == leftQAFloatLayout || v == rightQAFloatLayout) {
            // qa按钮
            ImageUtils.setSharePreferences(mActivity, "spQaRedPoint", 0);
            leftQaRedButtonText.setVisibility(View.GONE);
            rightQaRedButtonText.setVisibility(View.GONE);
            SGQADialog.getInstance(mActivity, ImageUtils.getStringKeyForValue(mActivity, "qaUrl"), null).show();
        }
        if (v == leftCustomActLayout || v == rightCustomActLayout) {
            // 自定义活动按钮
            ImageUtils.setSharePreferences(mActivity, "spCustomActRedPoint", 0);
            showCustomActRedPoint();
            SGQADialog.getInstance(mActivity, ImageUtils.getStringKeyForValue(mActivity, "sgSPCustomActUrl"), null).show();
        }
        showFloatViewRedPoint();
    }

    private boolean getVoucherRedPointStatus() {
        // Reads the badge views directly. initIconVisibility turns them on whenever switchCoupon
        // is 1, so the voucher dot comes back on every startFloatView.
        if (leftVoucherRedButtonText.getVisibility() == View.VISIBLE || rightVoucherRedButtonText.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void showCustomActRedPoint() {
        // Sets the main dot from the custom-activity flag alone, overriding the other sources
        // until the next showFloatViewRedPoint. It needs initView to have run first.
        if (ImageUtils.getIntKeyForValue(mActivity, "spCustomActRedPoint") == 1) {
            leftCustomActText.setVisibility(View.VISIBLE);
            rightCustomActText.setVisibility(View.VISIBLE);
            redPointText.setVisibility(View.VISIBLE);
        } else {
            leftCustomActText.setVisibility(View.GONE);
            rightCustomActText.setVisibility(View.GONE);
            redPointText.setVisibility(View.GONE);
        }

    }

    private void hideOrShowMenu() {
        // Visibility runs first because it counts the icons and resizes the rows; the badges are
        // applied after that.
        initIconVisibility();
        initIconRedPoint();
    }

    /**
     * 初始化小红点的显示
     */
    private void initIconRedPoint() {
        if (ImageUtils.getIntKeyForValue(mActivity, "lottery_red_point") == 1) {
            leftChouJiangRedButtonText.setVisibility(View.VISIBLE);
            rightChouJiangRedButtonText.setVisibility(View.VISIBLE);
        } else {
            leftChouJiangRedButtonText.setVisibility(View.GONE);
            rightChouJiangRedButtonText.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "spQaRedPoint") == 1) {
            leftQaRedButtonText.setVisibility(View.VISIBLE);
            rightQaRedButtonText.setVisibility(View.VISIBLE);
        } else {
            leftQaRedButtonText.setVisibility(View.GONE);
            rightQaRedButtonText.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "spCustomActRedPoint") == 1) {
            leftCustomActText.setVisibility(View.VISIBLE);
            rightCustomActText.setVisibility(View.VISIBLE);
        } else {
            leftCustomActText.setVisibility(View.GONE);
            rightCustomActText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化小红点的显示，以及各个角标的显示
     */
    private void initIconVisibility() {
        // Each of seven switches shows or hides a left/right pair and adds one to mIconCount. QA
        // depends on a non-empty qaUrl rather than a flag, and enabling coupons also turns on
        // their badges.
        mIconCount = 0;
        if (ImageUtils.getIntKeyForValue(mActivity, "switchKefu") == 1) {
            mIconCount ++;
            leftKefuFloatLayout.setVisibility(View.VISIBLE);
            rightKefuFloatLayout.setVisibility(View.VISIBLE);
        } else {
            leftKefuFloatLayout.setVisibility(View.GONE);
            rightKefuFloatLayout.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "switchUserInfo") == 1) {
            mIconCount ++;
            leftAccountFloatLayout.setVisibility(View.VISIBLE);
            rightAccountFloatLayout.setVisibility(View.VISIBLE);
        } else {
            leftAccountFloatLayout.setVisibility(View.GONE);
            rightAccountFloatLayout.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "switchGift") == 1) {
            mIconCount ++;
            leftMessageFloatLayout.setVisibility(View.VISIBLE);
            rightMessageFloatLayout.setVisibility(View.VISIBLE);
        } else {
            leftMessageFloatLayout.setVisibility(View.GONE);
            rightMessageFloatLayout.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "switchCoupon") == 1) {
            mIconCount ++;
            leftVoucherFloatLayout.setVisibility(View.VISIBLE);
            rightVoucherFloatLayout.setVisibility(View.VISIBLE);
            leftVoucherRedButtonText.setVisibility(View.VISIBLE);
            rightVoucherRedButtonText.setVisibility(View.VISIBLE);
        } else {
            leftVoucherFloatLayout.setVisibility(View.GONE);
            rightVoucherFloatLayout.setVisibility(View.GONE);
            leftVoucherRedButtonText.setVisibility(View.GONE);
            rightVoucherRedButtonText.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "user_lottery_switch") == 1) {
            mIconCount ++;
            leftChoujiangFloatLayout.setVisibility(View.VISIBLE);
            rightChoujiangFloatLayout.setVisibility(View.VISIBLE);
        } else {
            leftChoujiangFloatLayout.setVisibility(View.GONE);
            rightChoujiangFloatLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ImageUtils.getStringKeyForValue(mActivity, "qaUrl"))) {
            mIconCount ++;
            leftQAFloatLayout.setVisibility(View.VISIBLE);
            rightQAFloatLayout.setVisibility(View.VISIBLE);
        } else {
            leftQAFloatLayout.setVisibility(View.GONE);
            rightQAFloatLayout.setVisibility(View.GONE);
        }
        if (ImageUtils.getIntKeyForValue(mActivity, "spCustomActOpen") == 1) {
            mIconCount ++;
            leftCustomActLayout.setVisibility(View.VISIBLE);
            rightCustomActLayout.setVisibility(View.VISIBLE);
        } else {
            leftCustomActLayout.setVisibility(View.GONE);
            rightCustomActLayout.setVisibility(View.GONE);
        }
        resetWidth();
    }

    /**
     * 重新设置宽高
     */
    private void resetWidth() {
        // 图标的数量 * 40 + 60 = 需要的宽度
        FrameLayout.LayoutParams lpLeft = (FrameLayout.LayoutParams) layoutLeft.getLayoutParams();
        FrameLayout.LayoutParams lpRight = (FrameLayout.LayoutParams) layoutRight.getLayoutParams();
        // For example, 3 icons give 60 + 40 × 3 = 180 dp, which is converted to pixels for both
        // rows; the height stays at 40 dp.
        int width = 60 + 40 * mIconCount;
        lpLeft.width = ImageUtils.dip2px(mActivity, width);
        lpRight.width = ImageUtils.dip2px(mActivity, width);
        lpLeft.height = ImageUtils.dip2px(mActivity, 40);
        lpRight.height = ImageUtils.dip2px(mActivity, 40);
        layoutLeft.setLayoutParams(lpLeft);
        layoutRight.setLayoutParams(lpRight);
    }

    /**
     * 半隐藏显示浮标
     */
    private void setFloatViewShowAndHide(final int show) {
        // show is the start margin: 0 means fully out and a negative value means half-hidden. Off
        // the left side, a negative value becomes a start margin of 75 px instead. The change is
        // posted to the main looper because callers include Timer threads.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childFloatLayout.getLayoutParams();
                if (isLeft) {
                    lp.setMarginStart(show);
                } else {
                    if (show<0){
                        lp.setMarginStart(75);

                    }else {
                        lp.setMarginStart(show);
                    }
                }
                childFloatLayout.setLayoutParams(lp);
            }
        });
        // This check runs at once on the caller's thread, before the posted margin change, and
        // only a value of 0 arms the re-hide.
        if (show == 0) {
            timerHideFloatView();
        }
    }

    private void timerHideFloatView() {
        // Only arms the timer while the button is out. After 3000 ms the task checks again, then
        // half-hides the button and sets the flag from the Timer thread.
        if (!isFloatViewHide) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isFloatViewHide) {
                        setFloatViewShowAndHide(-(mFloatView.getLayoutParams().width / 2));
                        isFloatViewHide = true;
                    }
                }
            };
            timer.schedule(timerTask, 3 * 1000);
        }
    }

    public void showVoucher(String data) {
        SGLog.i("代金券广告2");
        // Each call inflates a new overlay and adds it at full size over the activity content, in
        // place of the previous one; data is the image URL.
        if (voucherLinearLayout != null && voucherLinearLayout.getParent() != null) {
            ((ViewGroup) voucherLinearLayout.getParent()).removeView(voucherLinearLayout);
        }
        LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        voucherLinearLayout = (LinearLayout) li.inflate(SGR.layout.sg_voucher, null);
        knowText = voucherLinearLayout.findViewById(SGR.id.text_know);//知道了按钮

        ImageView voucherImg = voucherLinearLayout.findViewById(SGR.id.img_voucher);

        //加载图片
        Glide.with(mActivity).load(data).crossFade().error(SGR.drawable.sg_game_error_bg).into(voucherImg);

        knowText.setOnClickListener(this);
        voucherLinearLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params_ll = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(voucherLinearLayout, params_ll);
    }

    @Override
    public void onSGRequestFinished(String tag, Object data) {
        // Only the voucher tag is handled. The reply must contain a data field; an empty value or
        // "[]" means no voucher, otherwise its url opens the overlay. JSON errors are printed and
        // ignored.
        if (tag.equals("flagGetPushCoupon")) {
            if (!TextUtils.isEmpty(data.toString())) {
                try {
                    SGLog.i("正在处理\"推送代金券\" sdk/coupon/getPushCoupon 接口返回的结果");
                    JSONObject jsObject = new JSONObject(data.toString());
                    String dataString = jsObject.getString("data");
                    if (!TextUtils.isEmpty(dataString) && !dataString.equals("[]")) {
                        String url = new JSONObject(dataString).getString("url");
                        showVoucher(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void hideIcon(final Context context,final int iconId) {
        // Does nothing before initView. The work is posted so it runs on the UI thread even when
        // the caller is on another thread.
        if (mFloatLayout != null) {
            mFloatLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (iconId == ICON_ID_QA) {
                        ImageUtils.setSharePreferences(context, "spQaRedPoint", 0);
                        // The two QA icons count as one icon, as in initIconVisibility, so
                        // mIconCount drops by one only when either is visible, e.g. 4 becomes 3
                        // and the rows shrink to 180 dp.
                        if (leftQAFloatLayout.getVisibility() == View.VISIBLE || rightQAFloatLayout.getVisibility() == View.VISIBLE) {
                            leftQAFloatLayout.setVisibility(View.GONE);
                            rightQAFloatLayout.setVisibility(View.GONE);
                            showFloatViewRedPoint();
                            mIconCount --;
                        }
                    }
                    // The clamp keeps the width at least 60 dp if the count is already 0.
                    if (mIconCount < 0) {
                        mIconCount = 0;
                    }
                    resetWidth();
                }
            });
        }
    }
    public void enterQuestionDialog() {
        // performClick calls the listener even if the icon is hidden, so the QA branch of onClick
        // runs, clearing the badge and opening the dialog; it needs initView to have run first.
        leftQAFloatLayout.performClick();
    }

}
