/*
 * Stand-in for the Baidu mobile statistics SDK: the members the app calls, doing nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
    }

    public static void setDebugOn(boolean debug) {
    }
}
