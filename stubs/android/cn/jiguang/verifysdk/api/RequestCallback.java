/*
 * Stand-in for the callback type of the one-click phone verification SDK, which is not served.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
