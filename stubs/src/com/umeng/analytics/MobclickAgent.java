/*
 * Stand-in for the UMeng analytics SDK: the members the app calls, doing nothing (no analytics here).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
