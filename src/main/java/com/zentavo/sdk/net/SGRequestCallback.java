/*
 * Receives the answer to a server request on the main thread: the flag given with the request and
 * the reply (the response text, "" when the request failed, or a parsed model for the calls that
 * return one).
 */
package com.zentavo.sdk.net;

public interface SGRequestCallback {
    void onSGRequestFinished(String flag, Object object);
}
