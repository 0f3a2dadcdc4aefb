/*
 * Shows short toasts through the App instance context and logs the text at debug level. The
 * resource variant resolves the string again for the log message, even when debug output is off.
 */
package com.velravik.dvr.util;

import android.widget.Toast;

import com.velravik.dvr.App;

public class ToastUtils {
    public static final String TAG = ToastUtils.class.getSimpleName();

    public static void showToastResId(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
        Logger.debug(TAG, "Show Toast:" + App.getInstance().getString(resId));
    }

    public static void showToast(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        Logger.debug(TAG, "Show Toast:" + msg);
    }
}
