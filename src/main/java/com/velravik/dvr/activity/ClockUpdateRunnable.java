/*
 * Main-thread step of the clock that adds 1000 ms to the activity's shared base time and shows the
 * formatted result.
 */
package com.velravik.dvr.activity;

import java.text.SimpleDateFormat;

final class ClockUpdateRunnable implements Runnable {
	final ClockTickTask timerTask;
	private final SimpleDateFormat format;
	
	ClockUpdateRunnable(ClockTickTask timerTask, SimpleDateFormat format) {
		this.timerTask = timerTask;
		this.format = format;
	}
	
	@Override
	public final void run() {
		// Each run moves the time one second ahead, so a base of 10:00:00 is shown as 10:00:01
		// after one run.
		this.timerTask.activity.baseTimeMillis += 1000;
		
		String timeString = this.format.format(this.timerTask.activity.baseTimeMillis);
		this.timerTask.activity.timeZoneLabel.setText(timeString);
	}
}
