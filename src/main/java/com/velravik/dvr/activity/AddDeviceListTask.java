/*
 * Discovers devices in the background and lists their serial numbers in the activity, with the
 * list hidden behind a loading view while the search runs. The background step replaces
 * activity.serialNumbers, and onPostExecute reads that same field on the UI thread. An empty
 * result hides both views and shows a toast. A cancel hides both views and shows nothing.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class AddDeviceListTask extends ProgressAsyncTask {

	final AddDeviceActivity activity;

	public AddDeviceListTask(AddDeviceActivity activity,
			Context context) {
		super(context, 2131361826);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Overrides the parent's onPreExecute without calling it, so only these two visibility
		// changes happen before the search.
		activity.deviceList.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<Device> deviceList = Device.discoverDevices();
		// A new list is assigned on each run, so serial numbers from an earlier search are dropped
		// rather than added to.
		activity.serialNumbers = new ArrayList<String>();
		for (Device dev : deviceList) {
			activity.serialNumbers.add(dev.getSerialNumber());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object value) {
		if (activity.serialNumbers.size() == 0) {
			activity.deviceList.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			ToastUtils.showToastResId(2131361881);
		} else {
			activity.deviceList.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1,
					activity.serialNumbers));
			activity.deviceList.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCancelled() {
		activity.deviceList.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
	}

}
