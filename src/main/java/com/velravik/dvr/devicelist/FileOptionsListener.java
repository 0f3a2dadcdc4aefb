/*
 * Handles the long-press menu for one serial number: item 0 opens the file list with request code
 * 2568 so the owner reloads on return, and item 1 asks for confirmation before deleting, with the
 * serial number formatted into the message.
 */
package com.velravik.dvr.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.velravik.dvr.R;
import com.velravik.dvr.activity.FileVideoFileListActivity;

final class FileOptionsListener implements DialogInterface.OnClickListener {

	final FileListFragment owner;
	private final String sn;

	FileOptionsListener(FileListFragment fragment, String sn) {
		this.owner = fragment;
		this.sn = sn;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// View all files
			Intent intent = new Intent(owner.context, FileVideoFileListActivity.class);
			intent.putExtra("sn", this.sn);
			owner.startActivityForResult(intent, 2568);
		} else if (1 == which) {
			// Delete directory
			String message = String.format(owner.getString(R.string.confirm_delete_directory_fmt), sn);
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle(R.string.Tip);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.OK, new DeleteDirectoryConfirmListener(this.owner, this.sn));
			// Cancel passes a null listener, so it only closes the dialog.
			builder.setNegativeButton(R.string.Cancel, null);
			builder.show();
		}
    }

}
