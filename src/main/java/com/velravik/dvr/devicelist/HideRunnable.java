/*
 * Hides the player fragment's overlay view when run; unlike BlinkRunnable it does not toggle, so
 * running it twice still leaves the overlay hidden.
 */
package com.velravik.dvr.devicelist;

import android.view.View;

final class HideRunnable implements Runnable{
    final PlayerFragment owner;
    
    HideRunnable(PlayerFragment owner){
        this.owner=owner;
    }

    @Override
    public final void run() {
        owner.overlayView.setVisibility(View.INVISIBLE);
    }
    
}
