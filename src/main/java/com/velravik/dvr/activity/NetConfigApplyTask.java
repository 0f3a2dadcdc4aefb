/*
 * Sends the activity's lanNet settings to the device in the background, without allowing
 * cancellation. On success it clears the device object's connection id, sets its connection type
 * to 1 and copies in the same IP, netmask, gateway and both DNS values. It then broadcasts the new
 * state. On failure it only shows a toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class NetConfigApplyTask extends ProgressAsyncTask {

	final NetErrorActivity activity;

	public NetConfigApplyTask(NetErrorActivity activity,
			Context context) {
		super(context, 2131362122);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return activity.device.setLanDeviceNet(activity.lanNet);
	}

	@Override
	protected void onPostExecute(Object value) {
		Boolean ok = (Boolean) value;

		if (ok) {// Successful change network.
			ToastUtils.showToastResId(2131362123);

			activity.device.clearConnId();
			activity.device.setConnectType(1);
			activity.device.setIp(activity.lanNet.ip);
			activity.device.setNetmask(activity.lanNet.netmask);
			activity.device.setGateway(activity.lanNet.gateway);
			activity.device.setMdns(activity.lanNet.mDns);
			activity.device.setSdns(activity.lanNet.sDns);
			// The broadcast comes after every field is set, so listeners see the complete new
			// configuration.
			activity.device.sendStateBroadcast();
		} else {// Not update device's net info.
			ToastUtils.showToastResId(2131362124);
		}

		super.onPostExecute(ok);
	}

}
