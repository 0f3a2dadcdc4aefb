/*
 * Timer task that posts a one-second clock advance to the clock label on each run. While the
 * activity is in sync mode, it also posts a refresh of the date-time text from the phone's clock.
 */
package com.velravik.dvr.activity;

import java.text.SimpleDateFormat;
import java.util.TimerTask;

final class ClockTickTask extends TimerTask {
	final SettingParamsTimeActivity activity;
	private final SimpleDateFormat format;
	
	ClockTickTask(SettingParamsTimeActivity activity, SimpleDateFormat format) {
		this.activity = activity;
		this.format = format;
	}

	@Override
	public final void run() {
		// Posting to a view runs the update on the main thread, because TimerTask.run is called on
		// the timer's own thread.
		this.activity.timeZoneLabel.post(new ClockUpdateRunnable(this, this.format));
		
		// timeMode为3时显示手机当前时间
		if (this.activity.timeInfo.timeMode == this.activity.MODE_SYNC_PC) {
			this.activity.timeText.post(new DateTimeRefreshRunnable(this));
		}
	}
}
