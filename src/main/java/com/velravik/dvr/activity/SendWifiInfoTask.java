/*
 * Sends Wi-Fi settings to the device in the background and retries once after a reconnect on
 * RECONNECTION. On success it stores the IP and moves to the next setup step.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.Intent;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class SendWifiInfoTask extends ProgressAsyncTask {
	final ApStep3Activity activity;
	
	public SendWifiInfoTask(ApStep3Activity activity, Context context) {
		super(context, 2131361952);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		JNI.WifiInfo wi = ((JNI.WifiInfo[])params)[0];
		
		PlayerState ps = this.activity.device.setApWifi(wi);
		if (ps == PlayerState.RECONNECTION) {
			this.activity.device.destroyConnAsync();
			this.activity.device.connect(false);
			ps = this.activity.device.setApWifi(wi);
		}
		
		if (ps == PlayerState.SUCCESS) {
			// Init info is set to 0 only after the device accepted the Wi-Fi settings.
			this.activity.device.setInitInfo(0);
		}
		
		return ps;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		PlayerState ps = (PlayerState)result;
		if (ps == PlayerState.SUCCESS) {
			Intent intent = new Intent(this.context, ApStep4Activity.class);
			// The IP typed on this screen is trimmed and stored in shared app state under "ip"
			// before the next step starts.
			this.activity.appState.put("ip", this.activity.ipText.getText().toString().trim());
			this.activity.startActivity(intent);
		} else {
			// Any final result other than SUCCESS, including a second RECONNECTION, shows the same
			// failure toast.
			ToastUtils.showToastResId(2131361953);
		}
		
		super.onPostExecute(ps);
	}
}
