/*
 * Timer task that asks the owner's renderer to refresh, scheduled 300 ms after a configuration
 * change.
 */
package com.velravik.dvr.devicelist;

import java.util.TimerTask;

final class PreviewRefreshTask extends TimerTask {

	final PlayerFragment owner;

	PreviewRefreshTask(PlayerFragment playerFragment) {
		this.owner = playerFragment;
	}

	@Override
    public final void run() {
		owner.player.refresh();
    }

}
