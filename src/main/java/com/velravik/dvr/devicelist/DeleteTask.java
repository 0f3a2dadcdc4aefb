/*
 * Deletes one device from the cloud in the background under a non-cancelable progress dialog, then
 * removes it from the local device manager and refreshes the list only on SUCCESS.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.result.ConnectResult;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class DeleteTask extends ProgressAsyncTask {
    final DeviceListFragment owner;
	private Device device;

	public DeleteTask(DeviceListFragment owner,Context context) {
		super(context, R.string.tip_deleting);
		this.owner=owner;
		setCancelable(false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String serialNumber=((String[])params)[0];
		// Kept in a field so onPostExecute removes this same Device object.
		device=owner.deviceManager.getDeviceBySn(serialNumber);		
		return new DeviceCloudClient().deleteDevice(device);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ConnectResult cr = (ConnectResult)result;
		if(cr==ConnectResult.SUCCESS){
			owner.deviceManager.removeDevice(device);
			owner.adapter.notifyDataSetChanged();
		}
		// The result text is shown for success and failure alike.
		ToastUtils.showToast(cr.toString());
		super.onPostExecute(result);
	}

}
