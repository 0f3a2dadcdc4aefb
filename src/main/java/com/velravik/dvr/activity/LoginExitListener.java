package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Confirming the login screen's exit question closes it and then the app.
 */
final class LoginExitListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginExitListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The screen is finished first; ExitAppThread then runs on its own thread.
		this.activity.finish();
		new ExitAppThread(this.activity).start();
	}
}
