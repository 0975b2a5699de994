/*
 * Array helpers of the channel layer.
 */
package com.dc.sdk.utils;

public class Arrays {
    /**
     * True when one element of the array equals the value.
     */
    public static <T> boolean contain(T[] array, T value) {
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
