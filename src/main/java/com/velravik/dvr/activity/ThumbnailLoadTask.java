/*
 * Finds the picture paired with a recording in the activity's alarm map when listType is 0, or in
 * its normal map otherwise. It loads that picture through the activity's cloudStore and caches it
 * under the recording's local name. The list adapter is redrawn only when a bitmap came back.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Fetches the thumbnail paired with one recording (params[0]) into the local cache, without a
 * dialog, and redraws the list when it arrives.
 */
final class ThumbnailLoadTask extends ProgressAsyncTask {
	final CloudStoreFileListActivity activity;

	ThumbnailLoadTask(CloudStoreFileListActivity activity, Context context) {
		super(context, R.string.cloudstore_loading);
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		CloudFile video = (CloudFile) params[0];
		// With no paired picture, or a failed load, the result is null, so nothing is cached and
		// the list is not redrawn.
		CloudFile picture = (CloudFile) (activity.listType == 0 ? activity.alarmFiles : activity.normalFiles).get(video);
		Bitmap thumbnail = picture == null ? null : activity.cloudStore.loadThumbnail(picture);
		if (thumbnail != null) {
			MediaStorage.saveCacheBitmap(video.buildLocalName(), thumbnail);
		}
		return thumbnail;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result != null) {
			((BaseAdapter) activity.fileList.getAdapter()).notifyDataSetChanged();
		}
	}
}
