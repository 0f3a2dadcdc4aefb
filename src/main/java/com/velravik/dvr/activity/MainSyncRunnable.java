package com.velravik.dvr.activity;

/**
 * Stops the heartbeat and switches it to mode 1.
 */
final class MainSyncRunnable implements Runnable {

	final MainSyncTask task;

	MainSyncRunnable(MainSyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.heartBeat.clear();
		task.activity.heartBeat.setMode(1);
	}

}
