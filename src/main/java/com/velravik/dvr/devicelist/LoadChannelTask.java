/*
 * Fetches the used cloud space of one device, given by its index in the fragment's devices list,
 * and stores it at the same index of sizes in place of the -1 placeholder, then refreshes the list
 * while the fragment is still active.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.ProgressAsyncTask;

final class LoadChannelTask extends ProgressAsyncTask {
	final CloudStoreFragment owner;

	public LoadChannelTask(CloudStoreFragment owner, Context context) {
		super(context, R.string.cloud_loading_save_size);
		this.owner = owner;
		setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		int index = (Integer) params[0];
		Device device = (Device) owner.devices.get(index);
		long size = owner.store.getUsedSpace(device);
		// set needs the index to exist already, which LoadChannelListTask's placeholders provide.
		owner.sizes.set(index, Long.valueOf(size));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (owner.active)
			owner.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPreExecute() {

	}
}
