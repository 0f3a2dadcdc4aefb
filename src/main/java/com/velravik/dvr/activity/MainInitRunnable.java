package com.velravik.dvr.activity;

/**
 * Switches the heartbeat to mode 0 and starts it.
 */
final class MainInitRunnable implements Runnable {

	final MainActivity activity;

	MainInitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.heartBeat.setMode(0);
		activity.heartBeat.load();
	}

}
