/*
 * Applies a time server typed in a dialog: it shows the server in the time text and stores it in
 * the pending time settings.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.widget.EditText;

final class TimeServerListener implements DialogInterface.OnClickListener {
	final SettingParamsTimeActivity activity;
	private final EditText editText;
	
	TimeServerListener(SettingParamsTimeActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String timeServer = editText.getText().toString();
		activity.timeText.setText(timeServer);
		activity.timeInfo.timeServer = timeServer;
		// Choosing a server also sets the interval to 8, replacing any earlier value.
		activity.timeInfo.interval = 8;
	}
}
