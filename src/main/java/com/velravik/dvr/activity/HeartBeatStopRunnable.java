package com.velravik.dvr.activity;

/**
 * Stops the heartbeat and switches it to mode 1.
 */
final class HeartBeatStopRunnable implements Runnable {

	final MainExitTask task;

	HeartBeatStopRunnable(MainExitTask exitTask) {
		this.task = exitTask;
	}

	@Override
	public void run() {
		task.activity.heartBeat.clear();
		task.activity.heartBeat.setMode(1);
	}

}
