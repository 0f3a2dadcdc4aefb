/*
 * Handles the two-item menu for a snapshot: item 0 opens FilePicFilePlayActivity and item 1 asks
 * for delete confirmation, both for the position captured at construction. Other indexes do
 * nothing.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 拍照列表菜单监听
 *
 */
final class PicItemMenuListener implements DialogInterface.OnClickListener {

	final FilePicFileListActivity activity;
	private final int                           position;

	PicItemMenuListener(final FilePicFileListActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which == 0) {
			final Context context = activity.context;
			final Intent intent = new Intent(context, FilePicFilePlayActivity.class);
			// The list and position go through appState, not the intent, so both are put before
			// startActivity.
			activity.appState.put("list", activity.files);
			activity.appState.put("position", Integer.valueOf(position));
			activity.startActivity(intent);
		} else if (1 == which) {
			FilePicFileListActivity.showDeleteDialog(activity, position);
		}
	}
}
