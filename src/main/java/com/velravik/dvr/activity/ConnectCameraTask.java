/*
 * Connects to one discovered camera in the background behind a progress dialog that cannot be
 * cancelled and shows the camera's serial number. On success the camera is stored in shared app
 * state under "camera" and the next setup step opens. On failure the returned code selects one of
 * three toasts.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.Intent;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class ConnectCameraTask extends ProgressAsyncTask {
	final ApStep2Activity activity;
	private Device camera;
	
	public ConnectCameraTask(ApStep2Activity activity, Context context, Device camera) {
		super(context, activity.getString(2131361922, 
				camera.getSerialNumber()));
		this.activity = activity;
		this.setCancelable(false);
		this.camera = camera;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The connect type is set before connecting so that the connection uses type 1.
		this.camera.setConnectType(1);
		return this.camera.connect(false);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer code = (Integer)result;
		// Success is judged by the camera's connected state, not by the code. The code only
		// selects the failure message: 10, -2, or any other value.
		if (this.camera.isConnected()) {
			Intent intent = new Intent(this.context, ApStep3Activity.class);
			this.activity.appState.put("camera", this.camera);
			this.activity.startActivity(intent);
		} else if (code.intValue() == 10) {
			ToastUtils.showToastResId(2131361900);
		} else if (code.intValue() == -2) {
			ToastUtils.showToastResId(2131361901);
		} else {
			ToastUtils.showToastResId(2131361923);
		}
		
		super.onPostExecute(code);
	}
}
