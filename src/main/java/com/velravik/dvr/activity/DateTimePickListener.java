/*
 * Copies the date and time picked in a dialog into the activity's pending time settings, then
 * shows them in the time text.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

final class DateTimePickListener implements DialogInterface.OnClickListener {
	final SettingParamsTimeActivity activity;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	
	DateTimePickListener(SettingParamsTimeActivity activity, 
			DatePicker datePicker, TimePicker timePicker) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.timePicker = timePicker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.timeInfo.setTime.setYear(datePicker.getYear());
		// DatePicker months run from 0 to 11, so adding 1 stores 1 to 12; for example, March (2)
		// is stored as 3.
		activity.timeInfo.setTime.setMon(datePicker.getMonth() + 1);
		activity.timeInfo.setTime.setDay(datePicker.getDayOfMonth());
		activity.timeInfo.setTime.setHour(timePicker.getCurrentHour());
		activity.timeInfo.setTime.setMin(timePicker.getCurrentMinute());
		// Seconds are always reset to 0 because the pickers have no seconds field.
		activity.timeInfo.setTime.setSec(0);
		
		StringBuffer timeStr = new StringBuffer();
		// Fields below 10 get a leading zero, so hour 7, minute 5 and second 0 show as 07:05:00.
		timeStr.append(String.format("%d-%02d-%02d %02d:%02d:%02d", 
				activity.timeInfo.setTime.getYear(), 
				activity.timeInfo.setTime.getMon(), 
				activity.timeInfo.setTime.getDay(), 
				activity.timeInfo.setTime.getHour(), 
				activity.timeInfo.setTime.getMin(), 
				activity.timeInfo.setTime.getSec()));
		activity.timeText.setText(timeStr);
	}
}
