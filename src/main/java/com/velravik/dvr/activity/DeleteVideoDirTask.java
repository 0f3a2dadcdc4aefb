/*
 * Deletes a video directory by name through MediaStorage off the UI thread. On success it removes
 * the matching entry from the activity's directory adapter and refreshes it. A toast reports
 * success or failure.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

/**
 * 删除视频目录任务
 *
 */
final class DeleteVideoDirTask extends ProgressAsyncTask {

	final FileVideoDirectoryActivity activity;
	private String                                     dirName;

	public DeleteVideoDirTask(final FileVideoDirectoryActivity activity, final Context context) {
		super(context, 2131362007);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// Saved because onPostExecute needs the name to find the adapter entry. The parameters
		// must arrive as a String[].
		dirName = ((String[]) params)[0];
		return MediaStorage.deleteVideo(dirName);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean ok = (Boolean) result;
		if (ok) {
			activity.directoryAdapter.removeByName(dirName);
			activity.directoryAdapter.notifyDataSetChanged();
			ToastUtils.showToastResId(2131362008);
		} else {
			ToastUtils.showToastResId(2131362009);
		}
		super.onPostExecute(result);
	}
}
