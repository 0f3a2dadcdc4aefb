/*
 * Refreshes the bound remote-device row on a state broadcast only when the intent's "sn" extra
 * equals its device's serial number.
 */
package com.velravik.dvr.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velravik.dvr.adapter.holder.RemoteDeviceHolder;

/**
 * Re-binds a remote device row when Device.sendStateBroadcast reports a change of its device.
 */
public final class RefreshRemoteDeviceBroadcastReceiver extends BroadcastReceiver {

	private final RemoteDeviceHolder holder;

	public RefreshRemoteDeviceBroadcastReceiver(RemoteDeviceHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A row with no device yet is skipped. A missing extra reads as null, and equals then
		// returns false.
		if (holder.device != null && holder.device.getSerialNumber().equals(intent.getStringExtra("sn"))) {
			holder.refresh();
		}
	}
}
