/*
 * Stand-in for the Huawei micro-kernel SDK's logger: the parts of a message joined into the
 * Android log, a trailing Throwable with its stack trace.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.util.Log;

public final class EXLogger {
    private static final String TAG = "MicroKernel";
    private static final EXLogger instance = new EXLogger();

    public static EXLogger getInstance() {
        return instance;
    }

    public void d(Object... parts) {
        log(Log.DEBUG, parts);
    }

    public void i(Object... parts) {
        log(Log.INFO, parts);
    }

    public void w(Object... parts) {
        log(Log.WARN, parts);
    }

    public void e(Object... parts) {
        log(Log.ERROR, parts);
    }

    private static void log(int priority, Object[] parts) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (int i = 0; i < parts.length; i++) {
            if (i == parts.length - 1 && parts[i] instanceof Throwable) {
                error = (Throwable) parts[i];
            } else {
                sb.append(parts[i]);
            }
        }
        if (error != null) {
            sb.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, TAG, sb.toString());
    }
}
