package com.velravik.dvr.account;

import spider.szc.JNI;

/**
 * Runnable that tears down a native connection handle once any pending connection attempt has
 * settled.
 */
final class DestroyConnTask implements Runnable {

	private final int handle;
	final Device device;

	DestroyConnTask(Device device, int handle) {
		this.device = device;
		this.handle = handle;
	}

	@Override
	public final void run() {
		// wait until the pending connection attempt has finished
		while (device.connecting) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		// The handle was taken from the device before it was cleared; like Device.isConnected,
		// only a handle above 10000 is a connection.
		if (handle > 10000) {
			JNI.destroyConn(handle);
		}
	}

}
