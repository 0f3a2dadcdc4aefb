package com.velravik.dvr.activity;

/**
 * Switches the home view to mode 0 and reloads its contents.
 */
final class MainInitRunnable implements Runnable {

	final MainActivity activity;

	MainInitRunnable(MainActivity _mainActivity) {
		this.activity = _mainActivity;
	}

	@Override
	public void run() {
		activity.homeView.setMode(0);
		activity.homeView.load();
	}

}
