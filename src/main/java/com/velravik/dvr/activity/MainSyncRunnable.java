package com.velravik.dvr.activity;

/**
 * Clears the home view and switches it to mode 1.
 */
final class MainSyncRunnable implements Runnable {

	final MainSyncTask task;

	MainSyncRunnable(MainSyncTask mainSyncTask) {
		this.task = mainSyncTask;
	}

	@Override
	public void run() {
		task.activity.homeView.clear();
		task.activity.homeView.setMode(1);
	}

}
