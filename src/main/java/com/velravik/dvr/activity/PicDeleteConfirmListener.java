/*
 * Confirmation handler for deleting a snapshot. Whichever button it is attached to, it starts a
 * DeletePicTask for the list position captured at construction, boxed into the Integer[] that task
 * expects.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * 删除拍照确认框
 *
 */
final class PicDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FilePicFileListActivity activity;
	private final int                           position;

	PicDeleteConfirmListener(final FilePicFileListActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final DeletePicTask task = new DeletePicTask(activity, activity.context);
		task.startTask(new Integer[] { Integer.valueOf(position) });
	}
}
