/*
 * Passes the choice from a two-item dialog to the setup screen: item 0 starts Wi-Fi setup, item 1
 * starts AP setup, and any other index does nothing.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class ApChoiceListener implements DialogInterface.OnClickListener {
	final ApStep3Activity activity;
	
	ApChoiceListener(ApStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.activity.startWifiSetup();
		} else if (1 == which) {
			this.activity.startApSetup();
		}
	}
}
