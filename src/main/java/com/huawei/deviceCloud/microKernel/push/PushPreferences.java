package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the push plugin's preferences file of that name.
 */
public class PushPreferences {
    private final SharedPreferences preferences;

    public PushPreferences(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** 0 when the key is absent. */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
