package com.velravik.dvr.account;

import com.velravik.dvr.cloud.DeviceCloudClient;

final class PostDeviceStateTask implements Runnable {

	final Device device;

	PostDeviceStateTask(Device device) {
		this.device = device;
	}

	@Override
	public final void run() {
		new DeviceCloudClient().postDeviceState(device);
	}
}
