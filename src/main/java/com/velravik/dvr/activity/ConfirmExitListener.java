package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirming exit clears all shared app state, including the values stored by the earlier steps,
 * and closes the setup's steps, back to the main screen.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final ApStep4Activity activity;
	
	ConfirmExitListener(ApStep4Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.appState.clear();
		this.activity.startActivity(new Intent(this.activity.context, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
