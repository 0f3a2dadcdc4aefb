/*
 * On the dialog's OK button, clears the static dialogShown flag and closes the activity, the same
 * steps as cancelling the dialog.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class PushMessageOkListener implements DialogInterface.OnClickListener {

	final PushMessageActivity activity;

	PushMessageOkListener(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushMessageActivity.dialogShown = false;
		activity.finish();
	}

}
