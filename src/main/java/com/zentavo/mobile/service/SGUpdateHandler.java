/*
 * Listeners of one download: connection result, progress percent, success and failure.
 */
package com.zentavo.mobile.service;

public class SGUpdateHandler {
    public interface SuccesCallback {
        void callback(int sessionId, int requestId);
    }

    public interface HttpCreateConnectionCallback {
        /**
         * response is 0 when the connection opened.
         */
        void callback(int sessionId, int response);
    }

    public interface ExceptionCallback {
        void callback(int sessionId, int error, Exception exception);
    }

    public interface OnlyPercentCallback {
        void callback(int sessionId, int percent);
    }

    SuccesCallback succesCallback;
    HttpCreateConnectionCallback connectionCallback;
    ExceptionCallback exceptionCallback;
    OnlyPercentCallback percentCallback;

    public void setCallBackListener(SuccesCallback callback) {
        succesCallback = callback;
    }

    public void setCallBackListener(HttpCreateConnectionCallback callback) {
        connectionCallback = callback;
    }

    public void setCallBackListener(ExceptionCallback callback) {
        exceptionCallback = callback;
    }

    public void setCallBackListener(OnlyPercentCallback callback) {
        percentCallback = callback;
    }
}
