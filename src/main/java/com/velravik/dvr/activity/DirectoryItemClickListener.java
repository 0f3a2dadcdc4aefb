/*
 * Maps the folder menu's item index to an action for one serial number. Index 0 starts the picture
 * list with the serial as the "sn" extra and request code 2567. Index 1 shows the clear
 * confirmation, and any other index does nothing.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Picture folder menu: 0 opens the folder's pictures, 1 asks to clear the folder.
 */
final class DirectoryItemClickListener implements DialogInterface.OnClickListener {

	final FilePicDirectoryActivity activity;
	private final String serialNumber;

	DirectoryItemClickListener(FilePicDirectoryActivity activity, String sn) {
		this.activity = activity;
		this.serialNumber = sn;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(activity.context, FilePicFileListActivity.class);
			intent.putExtra("sn", serialNumber);
			activity.startActivityForResult(intent, 2567);
		} else if (1 == which) {
			FilePicDirectoryActivity.showClearConfirmDialog(activity, serialNumber);
		}
	}
}
