/*
 * Replaces a null string with the empty string; any other value is returned unchanged.
 */
package com.velravik.dvr.util;

public final class StringUtils {
    public static String nullToEmpty(String value) {
        if (null == value) {
            return "";
        } else {
            return value;
        }
    }
}
