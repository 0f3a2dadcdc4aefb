/*
 * Runnable that calls connect(true) on its device when run.
 */
package com.velravik.dvr.account;

final class SetFlagTask implements Runnable {
	final Device device;

	SetFlagTask(Device device) {
		this.device = device;
	}

	@Override
	public final void run() {
		device.connect(true);
	}

}
