/*
 * The SDK's callback types and the listeners registered for them. mOnLoginProcessListener is the
 * main-thread handler that takes a finished login's code as the message's what.
 */
package com.zentavo.mobile;

import android.os.Handler;

public class ZentaVoCallBackListener {
    public static OnExitPlatformListener mExitPlatformListener;
    public static OnCallbackListener mLogoutListener;
    public static OnCallbackListener mRegisterListener;
    public static Handler mOnLoginProcessListener;

    public interface OnLoginProcessListener {
        /**
         * 0 = logged in, 1 or -100 = failed, anything else = cancelled.
         */
        void finishLoginProcess(int code);

        void finishLogoutProcess(int code);
    }

    public interface OnCallbackListener {
        void callback(int resultCode);
    }

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }

    public interface OnPayProcessListener {
        /**
         * 0 = paid.
         */
        void finishPayProcess(int code);
    }
}
