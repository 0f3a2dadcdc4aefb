/*
 * Deletes the stored videos for one serial number in the background; on success the entry is
 * removed from the owner's adapter and the list refreshed, and a toast reports either outcome.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class DeleteFileTask extends ProgressAsyncTask {

	final FileListFragment owner;

	private String sn;

	public DeleteFileTask(FileListFragment fragment, Context context) {
		super(context, R.string.delete_task_progress);
		this.owner = fragment;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		// Kept in a field because onPostExecute needs it to find the adapter entry to remove.
		this.sn = ((String[]) params)[0];
		return Boolean.valueOf(MediaStorage.deleteVideo(this.sn));
    }

	@Override
	protected final void onPostExecute(Object result) {
		boolean success = (Boolean) result;

		if (success) {
			owner.adapter.removeByName(sn);
			owner.adapter.notifyDataSetChanged();
			ToastUtils.showToastResId(R.string.file_delete_success);
		} else {
			ToastUtils.showToastResId(R.string.file_delete_failed);
		}

		super.onPostExecute(result);
	}

}
