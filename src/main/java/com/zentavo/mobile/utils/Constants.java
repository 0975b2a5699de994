/*
 * SDK constants: the default ad channel sent at activation, and the six anti-addiction texts,
 * which the server's content replaces.
 */
package com.zentavo.mobile.utils;

public class Constants {
    public static String toutiaoChannel = "";
    public static String ZENTAVO_FCM_NOTICE_TEXT = "";
    public static String ZENTAVO_FCM_ONLINE_TIME_TEXT = "";
    public static String ZENTAVO_FCM_TIMEOUT_TEXT = "";
    public static String ZENTAVO_FCM_QSN_TEXT = "";
    public static String ZENTAVO_FCM_QSN_TIME_TEXT = "";
    public static String ZENTAVO_FCM_NOT_IN_TIME_TEXT = "";
}
