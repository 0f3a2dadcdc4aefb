/*
 * Runnable that, each time it runs, passes its device to modifyDevice on a new DeviceCloudClient.
 */
package com.velravik.dvr.account;

import com.velravik.dvr.cloud.DeviceCloudClient;

final class ConnectTask implements Runnable {

	final Device device;

	ConnectTask(Device device) {
		this.device = device;
	}

	@Override
	public final void run() {
		new DeviceCloudClient().modifyDevice(device);
	}

}
