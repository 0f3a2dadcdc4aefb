package com.velravik.dvr.activity;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Clears the device list (closing its connections) behind a non-cancelable progress dialog, then
 * closes the activity.
 */
final class MainSyncTask extends ProgressAsyncTask {

	final MainActivity activity;

	public MainSyncTask(MainActivity activity,
			Context context) {
		super(context, 2131361864);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!activity.appState.getSession().isUsernameEmpty()
				&& !TextUtils.isEmpty(activity.appState.getPushToken())) {
			// The heartbeat is stopped only when the stored account has a username and a push token
			// exists, on the UI thread.
			activity.runOnUiThread(new MainSyncRunnable(this));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.clearDevices();
	}

	@Override
	protected void onPostExecute(Object value) {
		super.onPostExecute((Void) value);
		activity.finish();
	}

	private Void clearDevices() {
		long startTime = System.currentTimeMillis();
		activity.deviceManager.clear();
		long endTime = System.currentTimeMillis();
		// Example: a clear that takes 500 ms is followed by a 1500 ms sleep.
		long span = endTime - startTime;
		// Keep the progress visible for at least two seconds.
		if (span < 2000) {
			try {
				Thread.sleep(2000 - span);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

}
