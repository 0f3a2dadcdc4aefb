package com.velravik.dvr.account;

import com.velravik.dvr.cloud.DeviceCloudClient;

/**
 * Runnable that pushes the given device to the cloud through a fresh DeviceCloudClient on
 * whichever thread runs it.
 */
final class ConnectTask implements Runnable {

	final Device session;

	ConnectTask(Device session) {
		this.session = session;
	}

	@Override
	public final void run() {
		final DeviceCloudClient cloud = new DeviceCloudClient();
		cloud.modifyDevice(session);
	}

}
