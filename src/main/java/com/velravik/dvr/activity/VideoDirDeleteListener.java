/*
 * Confirmation handler for deleting a video directory. Whichever button it is attached to, it
 * starts a DeleteVideoDirTask with the path captured at construction, wrapped in the String[] that
 * task expects.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * 删除目录确认框
 *
 */
final class VideoDirDeleteListener implements DialogInterface.OnClickListener {

	final FileVideoDirectoryActivity activity;
	private final String                               dirPath;

	VideoDirDeleteListener(final FileVideoDirectoryActivity activity, final String dirPath) {
		this.activity = activity;
		this.dirPath = dirPath;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final DeleteVideoDirTask task = new DeleteVideoDirTask(activity,
				activity.context);
		task.startTask(new String[] { dirPath });
	}
}
