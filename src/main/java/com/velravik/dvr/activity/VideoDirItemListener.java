/*
 * Handles the two-item menu for a video directory entry. Item 0 opens FileVideoFileListActivity
 * for a result with request code 2568, passing the stored string as the "sn" extra. Item 1 shows
 * the delete confirmation for that same string, and other indexes do nothing.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 视频目录数组选择项监听
 *
 */
final class VideoDirItemListener implements DialogInterface.OnClickListener {

	final FileVideoDirectoryActivity activity;
	private final String                               serialNumber;

	VideoDirItemListener(final FileVideoDirectoryActivity activity, final String sn) {
		this.activity = activity;
		serialNumber = sn;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which == 0) {
			final Context context = activity.context;
			final Intent intent = new Intent(context, FileVideoFileListActivity.class);
			intent.putExtra("sn", serialNumber);
			activity.startActivityForResult(intent, 2568);
		} else if (1 == which) {
			FileVideoDirectoryActivity.showDeleteDialog(activity, serialNumber);
		}
	}
}
