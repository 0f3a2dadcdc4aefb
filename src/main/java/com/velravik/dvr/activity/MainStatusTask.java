/*
 * Waits in the background until P2pLoader reports loaded, then fetches device info from the
 * activity's device manager. On the UI thread it toasts any non-SUCCESS result. It then shows the
 * home view when startMode is 1, or hands off to MainActivity.handleStatusFallback otherwise,
 * whatever the result. The task can't be cancelled.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.result.TransferResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class MainStatusTask extends ProgressAsyncTask {

	final MainActivity activity;

	public MainStatusTask(MainActivity activity,
			Context context) {
		super(context, 2131361826);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.fetchStatus();
	}

	@Override
	protected void onPostExecute(Object value) {
		TransferResult result = (TransferResult) value;
		if (result != TransferResult.SUCCESS) {
			ToastUtils.showToast(result.toString());
		}
		if (activity.startMode == 1) {
			activity.showHome();
		} else {
			MainActivity.handleStatusFallback(this.activity);
		}
		super.onPostExecute(result);
	}

	private TransferResult fetchStatus() {
		// Wait until the loader has finished.
		while (!P2pLoader.loaded) {
			try {
				// Polls every 300 ms with no timeout, so the task stays in the background until
				// the flag becomes true.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return activity.deviceManager.getInfo();
	}

}
