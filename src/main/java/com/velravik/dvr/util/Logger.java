/*
 * Gates android Log output on one threshold: each method logs only when its own constant is at
 * least level, which stays INFO, so debug is silent while warn and error print.
 */
package com.velravik.dvr.util;

import android.util.Log;

final public class Logger {
    private static int level = Log.INFO;

    public static void debug(String tag, String message) {
        // Debug output is written only when the level is VERBOSE.
        if (Log.VERBOSE >= level) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (Log.INFO >= level) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (Log.WARN >= level) {
            Log.e(tag, message);
        }
    }
}
