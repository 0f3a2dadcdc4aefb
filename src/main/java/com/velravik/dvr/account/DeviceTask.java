/*
 * Runnable that posts one device's state through DeviceCloudClient; Device.connect queues it for
 * snapshot connects.
 */
package com.velravik.dvr.account;

import com.velravik.dvr.cloud.DeviceCloudClient;

final class DeviceTask implements Runnable {

	final Device device;

	DeviceTask(Device device) {
		this.device = device;
	}

	@Override
	public final void run() {
		new DeviceCloudClient().postDeviceState(device);
	}
}
