/*
 * Handles the confirmation to delete one cloud file: special accounts only get a toast, and any
 * other account starts a DeleteFileTask for the file given at construction.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.util.ToastUtils;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final CloudStoreFileListActivity activity;
	private final CloudFile file;
	
	ConfirmDeleteListener(CloudStoreFileListActivity activity, CloudFile file) {
		this.activity = activity;
		this.file = file;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
    	// The demo accounts only get a message; nothing is deleted.
    	if (this.activity.appState.getSession().isSpecialAccount()) {
    		ToastUtils.showToastResId(2131361823);
    	} else {
    		DeleteFileTask dt = new DeleteFileTask(this.activity, this.activity.context);
    		// The task reads only the first array element, so each task deletes exactly one file.
    		dt.startTask(new CloudFile[]{this.file});
    	}
	}
}
