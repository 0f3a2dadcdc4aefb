package com.velravik.dvr.util;

import android.util.Log;

/**
 * Only messages at or above the level are written; the default is INFO (4), so debug output is
 * dropped.
 */
final public class Logger {
    private static int level = Log.INFO;

    public static void debug(String tag, String message) {
        // 2 is Log.VERBOSE's value, so debug output is written only when the level is VERBOSE.
        if (2 >= level) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (4 >= level) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (5 >= level) {
            Log.e(tag, message);
        }
    }
}
