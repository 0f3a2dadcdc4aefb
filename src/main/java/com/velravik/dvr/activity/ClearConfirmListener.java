/*
 * Holds the folder's serial number until the user confirms, then runs the delete task with it.
 * Which button was pressed is not checked, so this listener must sit on the positive button only.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Confirms clearing a picture folder and starts DeleteSnapshotDirTask for it.
 */
final class ClearConfirmListener implements DialogInterface.OnClickListener {

	final FilePicDirectoryActivity activity;
	private final String serialNumber;

	ClearConfirmListener(FilePicDirectoryActivity activity, String sn) {
		this.activity = activity;
		this.serialNumber = sn;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DeleteSnapshotDirTask(activity, activity.context).startTask(new String[] { serialNumber });
	}
}
