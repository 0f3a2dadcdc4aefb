package com.velravik.dvr.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.dvr.adapter.holder.DeviceItemHolder;

/**
 * Re-binds a device list row when Device.sendStateBroadcast reports a change of its device.
 */
public final class RefreshDeviceBroadcastReceiver extends BroadcastReceiver {

	private final DeviceItemHolder holder;

	public RefreshDeviceBroadcastReceiver(DeviceItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A holder with no device ignores every broadcast. Otherwise it refreshes only when the
		// "sn" extra matches its device's serial number.
		if (holder.device != null && holder.device.getSerialNumber().equals(intent.getStringExtra("sn"))) {
			holder.refresh();
		}
	}
}
