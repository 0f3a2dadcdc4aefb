/*
 * Writes a time setting to the device, retries once after a reconnect, and reports the outcome by
 * toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import spider.szc.JNI;

final class SetTimeInfoTask extends ProgressAsyncTask {
	final SettingParamsTimeActivity activity;
	
	public SetTimeInfoTask(SettingParamsTimeActivity activity, Context context) {
		super(context, 2131362179);
		this.activity = activity;
		this.setCancelable(false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Only the first array element is sent.
		JNI.TimeInfo ti = ((JNI.TimeInfo[])params)[0];
		
		PlayerState ps = this.activity.device.setTimeInfo(ti);
		// After RECONNECTION the connection is rebuilt and the same TimeInfo is sent once more;
		// the second result is final.
		if (ps == PlayerState.RECONNECTION) {
			this.activity.device.destroyConnAsync();
			this.activity.device.connect(false);
			ps = this.activity.device.setTimeInfo(ti);
		}
		
		return ps;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PlayerState ps = (PlayerState)result;
		if (ps == PlayerState.SUCCESS) {
			// 与手机同步：发送的是手动模式2，之后回到模式3并重置计时起点
			if (this.activity.timeInfo.timeMode == this.activity.MODE_MANUAL && this.activity.syncWithPcCheck.isChecked()) {
				this.activity.timeInfo.timeMode = this.activity.MODE_SYNC_PC;
				// Resetting the base time makes ClockTickTask's one-second steps count from the
				// moment of the successful save.
				this.activity.baseTimeMillis = System.currentTimeMillis();
			}
			ToastUtils.showToastResId(2131361818);
		} else {
			// On failure the activity's mode is left unchanged.
			ToastUtils.showToastResId(2131361819);
		}
		
		super.onPostExecute(ps);
	}
}
