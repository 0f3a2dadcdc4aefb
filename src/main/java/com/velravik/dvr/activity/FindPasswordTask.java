/*
 * Checks in the background whether an account exists for a username and shows the result as a
 * toast. The activity closes only when the result is SUCCESS. The task is made non-cancelable.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.ExistResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class FindPasswordTask extends ProgressAsyncTask {

	final FindPasswordActivity activity;

	public FindPasswordTask(FindPasswordActivity activity, Context context) {
		super(context, 2131361849);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The arguments must be passed to execute as a String array whose first element is the
		// username, or this cast fails.
		String username = ((String[]) params)[0];
		return activity.findPasswordClient.checkAccountExists(username);
	}

	@Override
	protected void onPostExecute(Object value) {
		ExistResult result = (ExistResult) value;
		ToastUtils.showToast(result.toString());

		if (result == ExistResult.SUCCESS) {
			activity.finish();
		}

		super.onPostExecute(result);
	}

}
