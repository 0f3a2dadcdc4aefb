package com.velravik.dvr.activity;

import java.util.TimerTask;

/**
 * Runs on a timer thread and posts the player's position to the seek bar and the time label.
 */
final class ProgressTimerTask extends TimerTask {
	final CloudStoreFilePlayActivity activity;

	ProgressTimerTask(CloudStoreFilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Views must change on the UI thread, so the update is posted rather than run here.
		this.activity.seekBar.post(new ProgressUpdateRunnable(this));
	}
}
