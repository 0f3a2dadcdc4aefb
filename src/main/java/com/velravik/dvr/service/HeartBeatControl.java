package com.velravik.dvr.service;

import android.content.Intent;

import com.velravik.dvr.App;

/**
 * Starts and stops the push keep-alive (HeartBeatService) of the signed-in account: in mode 0
 * load() starts it, clear() stops it.
 */
public final class HeartBeatControl {
    /**
     * Starts at 1, so load() does nothing until setMode(0).
     */
    private int mode = 1;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void load() {
        if (mode == 0) {
            App.getInstance().startService(new Intent(App.getInstance(), HeartBeatService.class));
        }
    }

    public void clear() {
        // Stops the service in any mode, even if it was never started.
        App.getInstance().stopService(new Intent(App.getInstance(), HeartBeatService.class));
    }
}
