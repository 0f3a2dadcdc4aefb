/*
 * Waits about half a second on its own thread, then ends the whole process with System.exit(0).
 */
package com.velravik.dvr.activity;

final class ExitAppThread extends Thread {

	final LoginActivity activity;

	ExitAppThread(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(500);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		System.exit(0);
	}

}
