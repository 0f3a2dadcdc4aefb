package com.velravik.dvr.activity;

/**
 * Shows the player's position on the seek bar and the time label; posted to the UI thread by the
 * timer task.
 */
final class ProgressUpdateRunnable implements Runnable {
	final ProgressTimerTask task;

	ProgressUpdateRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// getCurrentPosition is in milliseconds; the seek bar and formatTime take that same value.
		int position = task.activity.mediaPlayer.getCurrentPosition();
		task.activity.seekBar.setProgress(position);
		task.activity.currentTimeView.setText(CloudStoreFilePlayActivity.formatTime(position));
	}
}
