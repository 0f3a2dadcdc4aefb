package com.velravik.dvr.activity;

/**
 * Switches the heartbeat to mode 0 and starts it.
 */
final class HeartBeatStartRunnable implements Runnable {

	final MainActivity activity;

	HeartBeatStartRunnable(MainActivity _mainActivity) {
		this.activity = _mainActivity;
	}

	@Override
	public void run() {
		activity.heartBeat.setMode(0);
		activity.heartBeat.load();
	}

}
