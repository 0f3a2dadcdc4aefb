/*
 * Flips the player fragment's overlay between visible and invisible each time it runs, reading the
 * fragment through the timer task that posted it.
 */
package com.velravik.dvr.devicelist;

import android.view.View;

final class BlinkRunnable implements Runnable{
    final BlinkTimerTask task;
    
    BlinkRunnable(BlinkTimerTask task){
        this.task=task;
    }
    @Override
    public final void run() {
        // isShown is also false while an ancestor is hidden, so then the overlay is set visible.
        if(task.owner.overlayView.isShown()){
            task.owner.overlayView.setVisibility(View.INVISIBLE);
        }else{
            task.owner.overlayView.setVisibility(View.VISIBLE);
        }
    }
    
}
