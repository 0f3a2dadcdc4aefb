/*
 * Measures the size of one channel folder in the background and stores it on that channel's entry.
 * The list is refreshed only while the activity is active.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.util.ProgressAsyncTask;

final class UpdateChannelTask extends ProgressAsyncTask {
	final CloudStoreChannleListActivity activity;
	
	public UpdateChannelTask(CloudStoreChannleListActivity activity, Context context) {
		super(context, 2131362036);
		this.activity = activity;
		this.setCancelable(true);
	}

	/**
	 * This empty override skips the base pre-execute step for each per-channel task.
	 */
	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		int idx = ((Integer[])params)[0]; // 获取实际待处理的索引
		
		// 统计该频道目录的容量
		CloudFile cf = (CloudFile) this.activity.channels.get(idx);
		// The path is "/" followed by the channel name, so a channel named ch1 gives /ch1.
		String subPath = "/" + cf.getName();
		long volume = this.activity.cloudStore.getFileSize(this.activity.device, subPath);
		// The size is set on the shared channel entry from the background thread; the adapter only
		// sees it at the next refresh.
		cf.setSize(volume);
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The activity's active flag keeps a task that finishes late from refreshing the list of a
		// screen that is no longer active.
		if (this.activity.active) {
			this.activity.channelAdapter.notifyDataSetChanged();
		}
	}
}
