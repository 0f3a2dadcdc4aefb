package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Confirming exit clears all shared app state, including the values stored by the earlier steps.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final ApStep4Activity activity;
	
	ConfirmExitListener(ApStep4Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.appState.clear();
	}
}
