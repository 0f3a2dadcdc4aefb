/*
 * Fetches the device's time settings into a new JNI.TimeInfo stored on the activity, then shows
 * them or a failure toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class GetTimeInfoTask extends ProgressAsyncTask {
	final SettingParamsTimeActivity activity;

	public GetTimeInfoTask(SettingParamsTimeActivity activity, Context context) {
		super(context, 2131362178);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A new object is created before each fetch, and the device call fills it in place.
		this.activity.timeInfo = new JNI.TimeInfo();
		
		PlayerState ps = this.activity.device.getTimeInfo(this.activity.timeInfo);
		// On RECONNECTION the connection is torn down, reopened and the request is tried once
		// more. The second result is final, even if it is RECONNECTION again.
		if (ps == PlayerState.RECONNECTION) {
			this.activity.device.destroyConnAsync();
			this.activity.device.connect(false);
			ps = this.activity.device.getTimeInfo(this.activity.timeInfo);
		}
		
		return ps;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PlayerState ps = (PlayerState)result;
		if (ps == PlayerState.SUCCESS) {
			this.activity.showTimeInfo(this.activity.timeInfo);
		} else {
			ToastUtils.showToastResId(2131361817);
		}
		
		super.onPostExecute(ps);
	}
}
