/*
 * Base of a channel's user plugin: every call does nothing until the plugin overrides it, and
 * isSupportMethod says which calls it overrides.
 */
package com.dc.sdk;

public abstract class DCUserAdapter {
    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
