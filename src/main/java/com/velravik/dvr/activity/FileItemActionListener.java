/*
 * Handles a two-item action dialog for a file-list row and keeps the row's click arguments so it
 * can replay them. Item 0 acts as a normal click on the row, and item 1 opens the delete
 * confirmation for the same position.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class FileItemActionListener implements DialogInterface.OnClickListener {
	final CloudStoreFileListActivity activity;
	private final AdapterView adapterView;
	private final View view;
	private final int position;
	private final long id;
	
	FileItemActionListener(CloudStoreFileListActivity activity, 
			AdapterView adapterView, View view, int position, long id) {
		this.activity = activity;
		this.adapterView = adapterView;
		this.view = view;
		this.position = position;
		this.id = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.activity.onItemClick(this.adapterView, 
					this.view, this.position, this.id);
		} else if (which == 1) {
			CloudStoreFileListActivity.showDeleteDialog(this.activity, 
					this.adapterView, this.position);
		}
	}
}
