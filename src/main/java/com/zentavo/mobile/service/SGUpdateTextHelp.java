/*
 * Download sizes as text: bytes in KB below one megabyte, else in MB with one decimal.
 */
package com.zentavo.mobile.service;

import java.util.Locale;

public class SGUpdateTextHelp {
    public static String getDownloadPercent(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%dKB", bytes / 1024);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
