/*
 * Calls confirmIptv with a token on a new SettingsClient in the background and shows the result as
 * a toast. The activity closes only when the result is SUCCESS. Unlike the password check, this
 * task can be cancelled.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.cloud.SettingsClient;
import com.velravik.dvr.result.ModifyResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class IptvConfirmTask extends ProgressAsyncTask {

	final MoreIptvConfirmActivity activity;

	public IptvConfirmTask(
			MoreIptvConfirmActivity activity,
			Context context) {
		super(context, 2131362063);
		this.activity = activity;
		this.setCancelable(true);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The token must be the first element of a String array passed to execute.
		String token = ((String[]) params)[0];
		SettingsClient client = new SettingsClient();
		return client.confirmIptv(token);
	}

	@Override
	protected void onPostExecute(Object value) {
		ModifyResult result = (ModifyResult) value;
		ToastUtils.showToast(result.toString());
		if (result == ModifyResult.SUCCESS) {
			this.activity.finish();
		}
		super.onPostExecute(result);
	}

}
