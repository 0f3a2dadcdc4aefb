package com.velravik.dvr.activity;

/**
 * Switches the heartbeat to mode 0 and starts it.
 */
final class HeartBeatStartRunnable implements Runnable {

	final MainActivity activity;

	HeartBeatStartRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.heartBeat.setMode(0);
		activity.heartBeat.load();
	}

}
