/*
 * Answers the OK button of the delete confirmation by starting a DeleteFileTask for the serial
 * number captured when the dialog was built.
 */
package com.velravik.dvr.devicelist;

import android.content.DialogInterface;

final class DeleteDirectoryConfirmListener implements DialogInterface.OnClickListener {

	final FileListFragment owner;

	private final String sn;

	DeleteDirectoryConfirmListener(FileListFragment fragment, String sn) {
		this.owner = fragment;
		this.sn = sn;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		DeleteFileTask task = new DeleteFileTask(owner, owner.context);
		task.startTask(new String[] { this.sn });
    }

}
