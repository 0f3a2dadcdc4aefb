/*
 * Dialog click handler that ignores which button was pressed and starts an AddDeviceTask on the
 * owning activity, passing the device captured at construction as the task's only element.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

import com.velravik.dvr.account.Device;

/**
 * 对话框确认后执行设备任务
 *
 */
final class DeleteDeviceClickListener implements DialogInterface.OnClickListener {

	final AddDeviceActivity activity;
	private final Device        device;

	DeleteDeviceClickListener(final AddDeviceActivity activity, final Device d) {
		this.activity = activity;
		device = d;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final AddDeviceTask task = new AddDeviceTask(activity, activity.context);
		task.startTask(new Device[] { device });
	}
}
