/*
 * Main-thread step that converts the phone's current time through JNI.DateTime and shows it in the
 * time text. ClockTickTask posts this step only in sync mode.
 */
package com.velravik.dvr.activity;

import spider.szc.JNI;

final class DateTimeRefreshRunnable implements Runnable {
	final ClockTickTask timerTask;
	
	DateTimeRefreshRunnable(ClockTickTask timerTask) {
		this.timerTask = timerTask;
	}
	
	@Override
	public final void run() {
		JNI.DateTime dt = JNI.DateTime.getDateTime(System.currentTimeMillis());
		this.timerTask.activity.timeText.setText(dt.toString());
	}
}
