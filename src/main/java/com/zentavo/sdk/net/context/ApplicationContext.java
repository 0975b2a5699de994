/*
 * Process-wide request context: the device id (UDID) that requests carry.
 */
package com.zentavo.sdk.net.context;

public class ApplicationContext {
    private static ApplicationContext instance;
    public String UDID;

    public static ApplicationContext shareContext() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }
}
