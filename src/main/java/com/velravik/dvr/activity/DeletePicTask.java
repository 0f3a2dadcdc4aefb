/*
 * Deletes one snapshot file, chosen by list position, off the UI thread. On success it drops the
 * file from the activity's list, refreshes the grid adapter and sets result code 2817. Either way
 * a toast reports the outcome.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.io.File;

/**
 * 删除拍照任务
 *
 */
final class DeletePicTask extends ProgressAsyncTask {

	final FilePicFileListActivity activity;
	private int                   position;

	public DeletePicTask(final FilePicFileListActivity activity, final Context context) {
		super(context, 2131361993);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Kept in a field because onPostExecute must remove the same index. The parameters must
		// arrive as an Integer[], or the cast fails.
		position = ((Integer[]) params)[0];
		final File file = activity.files.get(position);
		return MediaStorage.deleteFile(file);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean ok = (Boolean) result;
		if (ok) {
			activity.files.remove(position);
			activity.fileAdapter.notifyDataSetChanged();
			activity.setResult(2817);
			ToastUtils.showToastResId(2131361994);
		} else {
			ToastUtils.showToastResId(2131361995);
		}
		super.onPostExecute(result);
	}
}
