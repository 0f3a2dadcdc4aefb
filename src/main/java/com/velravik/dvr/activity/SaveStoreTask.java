/*
 * Sends the chosen cloud service entry to the device through the store manager and refreshes the
 * list on success.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.velravik.dvr.account.FileEntry;
import com.velravik.dvr.result.SaveResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class SaveStoreTask extends ProgressAsyncTask {
	final SettingStoreActivity activity;
	
	public SaveStoreTask(SettingStoreActivity activity, Context context) {
		super(context, 2131362197);
		this.activity = activity;
		this.setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Only the first array element is used, so each task saves one entry.
		FileEntry entry = ((FileEntry[])params)[0];
		return this.activity.storeManager.selectCloudService(this.activity.device, entry);
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		this.activity.finish();
	}

	@Override
	protected final void onPostExecute(Object result) {
		SaveResult saveResult = (SaveResult)result;
		// Any result other than SUCCESS is shown as its own text, and the list is not refreshed.
		if (saveResult == SaveResult.SUCCESS) {
			this.activity.adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(saveResult.toString());
		}
		
		super.onPostExecute(result);
	}
}
