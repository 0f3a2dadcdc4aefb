/*
 * When the push message dialog is cancelled, clears the static dialogShown flag and closes the
 * activity, the same steps the OK button takes.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class PushMessageCancelListener implements DialogInterface.OnCancelListener {

	final PushMessageActivity activity;

	PushMessageCancelListener(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		PushMessageActivity.dialogShown = false;
		activity.finish();
	}

}
