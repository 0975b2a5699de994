/*
 * Checks a mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
 */
package com.zentavo.mobile.utils;

public class PhoneFormatCheckUtils {
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
