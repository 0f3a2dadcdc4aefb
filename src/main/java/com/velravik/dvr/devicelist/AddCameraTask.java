/*
 * Connects a camera in the background: looks it up by serial number, sets the given password,
 * connects, and on success reports it through the cloud client. Completion then shows one of three
 * toasts, with connection id 10 getting its own message.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class AddCameraTask extends ProgressAsyncTask {

	private Device camera;
	final DeviceListFragment owner;

	public AddCameraTask(DeviceListFragment fragment, Context context) {
		super(context, R.string.connecting);
		this.owner = fragment;
		setCancelable(false);
	}

	@Override
    protected final  Object doInBackground(Object... paramVarArgs) {
		// Callers must pass a String[] with the serial number first and the password second; any
		// other array type fails this cast.
		String[] params = (String[]) paramVarArgs;
		String serialNumber = params[0], password = params[1];
		// camera is set here and read in onPostExecute, which relies on doInBackground having run
		// first.
		camera = owner.deviceManager.getDeviceBySn(serialNumber);
		camera.setPassword(password);
		camera.connect(true);
		if (camera.isConnected()) {
			new DeviceCloudClient().modifyDevice(camera);
		}
		return null;
    }

	@Override
	protected final void onPostExecute(Object result) {
		if (camera.isConnected()) {
			ToastUtils.showToastResId(R.string.device_add_success);
		} else {
			int connId = camera.getConnId();
			if (connId == 10) {
				ToastUtils.showToastResId(R.string.device_outline);
			} else {
				ToastUtils.showToastResId(R.string.device_add_failed);
			}
		}

		super.onPostExecute(result);
	}

}
