/*
 * Loads the snapshot files for the activity's serial number off the UI thread and stores them
 * straight into the activity's files field. Back on the UI thread it builds a FileAdapter over
 * that list and attaches it to the grid. When the list comes back null, it shows an error toast
 * instead.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.adapter.FileAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

/**
 * 读取目录图片列表任务
 *
 */
final class LoadPicListTask extends ProgressAsyncTask {

	final FilePicFileListActivity activity;

	public LoadPicListTask(final FilePicFileListActivity activity, final Context context) {
		super(context, 2131361985);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		activity.files = MediaStorage.listSnapshotFiles(activity.serialNumber);
		return activity.files != null ? true : false;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean ok = (Boolean) result;
		if (ok) {
			activity.fileAdapter = new FileAdapter(context, activity.files);
			activity.gridView.setAdapter(activity.fileAdapter);
		} else {
			ToastUtils.showToastResId(2131361986);
		}
		super.onPostExecute(result);
	}
}
