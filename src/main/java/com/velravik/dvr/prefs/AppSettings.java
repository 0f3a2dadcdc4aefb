package com.velravik.dvr.prefs;

/**
 * Settings kept across launches: the push token and how often the app was opened.
 */
public interface AppSettings {
    String getPushToken();

    void setPushToken(String token);

    /**
     * How many times the app was opened; callers store the new count themselves.
     */
    int getOpenCount();

    void setOpenCount(int count);
}
