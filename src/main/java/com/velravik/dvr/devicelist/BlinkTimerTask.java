/*
 * Timer callback that passes each tick to the overlay view's UI thread, where a BlinkRunnable
 * flips its visibility.
 */
package com.velravik.dvr.devicelist;

import java.util.TimerTask;

final class BlinkTimerTask extends TimerTask{
    final PlayerFragment owner;

    BlinkTimerTask(PlayerFragment owner){
        this.owner=owner;
    }

    @Override
    public final void run() {       
        owner.overlayView.post(new BlinkRunnable(this));
    }
    
}
