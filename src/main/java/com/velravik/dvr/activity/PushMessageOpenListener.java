/*
 * Opens the message list screen from the push dialog, then clears the static dialogShown flag and
 * closes this activity.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PushMessageOpenListener implements DialogInterface.OnClickListener {

	final PushMessageActivity activity;

	PushMessageOpenListener(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.context,
				MoreMessageActivity.class);
		// The new-task flag lets startActivity succeed even when activity.context is not an
		// Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(intent);

		PushMessageActivity.dialogShown = false;
		activity.finish();
	}

}
