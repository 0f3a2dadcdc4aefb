/*
 * Builds three parallel lists off the main thread. On success it replaces the activity's adapter
 * with one built from them and attaches it to the file list.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.LocalFileAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the picture folders, one per serial number, with their picture counts and sizes.
 */
final class DirectoryLoadTask extends ProgressAsyncTask {

	final FilePicDirectoryActivity activity;
	private List names;
	private List counts;
	private List sizes;

	public DirectoryLoadTask(FilePicDirectoryActivity activity, Context context) {
		super(context, R.string.file_pic_message_loading);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A null listing means no storage; names, counts and sizes stay index-aligned.
		names = MediaStorage.listSnapshots();
		if (names == null) {
			return false;
		}
		counts = new ArrayList();
		sizes = new ArrayList();
		for (Object sn : names) {
			// Each folder adds one count and one size at the same index, e.g. folders ["A","B"]
			// holding 3 and 0 pictures give counts [3, 0].
			counts.add(MediaStorage.listSnapshotFiles((String) sn).size());
			sizes.add(MediaStorage.getSnapshotSize((String) sn));
		}
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// false means no listing was found; the current adapter then stays as it was and only a
		// toast is shown.
		if ((Boolean) result) {
			activity.adapter = new LocalFileAdapter(context, names, counts, sizes);
			activity.fileList.setAdapter(activity.adapter);
		} else {
			ToastUtils.showToastResId(R.string.file_pic_message_load_failed);
		}
		super.onPostExecute(result);
	}
}
