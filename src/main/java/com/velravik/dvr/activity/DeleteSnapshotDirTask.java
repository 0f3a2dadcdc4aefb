/*
 * Runs the deletion off the main thread under a progress message. Then, on the main thread, it
 * either updates the folder list or shows a failure toast.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

/**
 * Deletes one camera's picture folder and removes it from the folder list.
 */
final class DeleteSnapshotDirTask extends ProgressAsyncTask {

	final FilePicDirectoryActivity activity;
	private String serialNumber;

	public DeleteSnapshotDirTask(FilePicDirectoryActivity activity, Context context) {
		super(context, R.string.file_pic_message_deleting);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The serial is kept in a field so onPostExecute can remove the matching row; params must
		// be a String array at runtime, as ClearConfirmListener builds it.
		serialNumber = ((String[]) params)[0];
		return MediaStorage.deleteSnapshot(serialNumber);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result of deleteSnapshot is cast to Boolean; false leaves the list untouched.
		if ((Boolean) result) {
			activity.adapter.removeByName(serialNumber);
			activity.adapter.notifyDataSetChanged();
			ToastUtils.showToastResId(R.string.file_pic_message_deleted);
		} else {
			ToastUtils.showToastResId(R.string.file_pic_message_delete_failed);
		}
		super.onPostExecute(result);
	}
}
