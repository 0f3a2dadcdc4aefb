package com.velravik.dvr.account;

/**
 * Runnable that calls connect(true) on the device, for running off the caller's thread.
 */
final class SetFlagTask implements Runnable {
	final Device session;

	SetFlagTask(Device session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.connect(true);
	}

}
