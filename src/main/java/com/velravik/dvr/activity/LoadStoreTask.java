/*
 * Loads the cloud service options into the activity's items, then the device's current cloud
 * service, behind a progress dialog that can be cancelled.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.velravik.dvr.result.ActionResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class LoadStoreTask extends ProgressAsyncTask {
	final SettingStoreActivity activity;
	
	public LoadStoreTask(SettingStoreActivity activity, Context context) {
		super(context, 2131362196);
		this.activity = activity;
		this.setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ActionResult actionResult = this.activity.storeManager.getCloudServiceDetails(this.activity.items);
		// The second request runs only if the first succeeded and the task was not cancelled;
		// otherwise the first result is returned.
		if (actionResult == ActionResult.SUCCESS && !isCancelled()) {
			actionResult = this.activity.storeManager.getCloudService(this.activity.device);
		}
		
		return actionResult;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		this.activity.finish();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ActionResult actionResult = (ActionResult)result;
		// On failure the result's text is shown and the list is left unchanged.
		if (actionResult == ActionResult.SUCCESS) {
			this.activity.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(actionResult.toString());
		}
		
		super.onPostExecute(result);
	}
}
