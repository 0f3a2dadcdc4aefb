/*
 * Reads and writes the push token and the open count in the private "settings" preferences file,
 * and each setter commits its key synchronously. Unset values read as an empty token and a count
 * of 0.
 */
package com.velravik.dvr.prefs.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.dvr.prefs.AppSettings;

/**
 * Keeps the app settings in shared preferences.
 */
public final class SharedAppSettings implements AppSettings {
    private final SharedPreferences preferences;

    public SharedAppSettings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Override
    public String getPushToken() {
        return preferences.getString("pushToken", "");
    }

    @Override
    public void setPushToken(String token) {
        preferences.edit().putString("pushToken", token).commit();
    }

    @Override
    public int getOpenCount() {
        // On a first launch nothing is stored yet, so this reads 0.
        return preferences.getInt("openCount", 0);
    }

    @Override
    public void setOpenCount(int count) {
        preferences.edit().putInt("openCount", count).commit();
    }
}
