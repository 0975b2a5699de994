/*
 * The worker threads on which the SDK makes its server requests.
 */
package com.zentavo.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZentaVoThreadManager {
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(4);
}
