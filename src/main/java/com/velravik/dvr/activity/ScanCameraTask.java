/*
 * Searches the network for cameras and retries once if the first search finds none. Connecting
 * starts only when exactly one camera is found.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class ScanCameraTask extends ProgressAsyncTask {
	final ApStep2Activity activity;
	
	public ScanCameraTask(ApStep2Activity activity, Context context) {
		super(context, 2131361921);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		this.activity.devices = Device.discoverDevices();
		
		// 首次没有搜到设备时再搜一次
		if (this.activity.devices.size() == 0) {
			this.activity.devices = Device.discoverDevices();
		}
		
		// The device count is boxed as an Integer and passed to onPostExecute.
		return this.activity.devices.size();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer count = (Integer)result;
		// Zero shows one toast and two or more show a different toast. For example, a count of 2
		// shows the second toast and connects to nothing.
		if (count.intValue() <= 0) {
			ToastUtils.showToastResId(2131361924);
		} else if (count.intValue() > 1) {
			ToastUtils.showToastResId(2131361925);
		} else {
			// 只找到一台设备时直接连接
			Device cam = (Device) this.activity.devices.get(0);
			ConnectCameraTask connectTask = new ConnectCameraTask(this.activity, this.context, cam);
			// The connection runs as its own task with its own progress dialog.
			connectTask.startTask(new Void[0]);
		}
		
		super.onPostExecute(count);
	}
}
