/*
 * Lists the cloud store's root channels into the activity's channel list, then starts one
 * UpdateChannelTask per channel to fill in that channel's size.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.result.SimpleResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class LoadChannelListTask extends ProgressAsyncTask {
	final CloudStoreChannleListActivity activity;
	
	public LoadChannelListTask(CloudStoreChannleListActivity activity, Context context) {
		super(context, 2131362036);
		this.activity = activity;
		this.setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.activity.cloudStore.listRootFiles(this.activity.device, 
				this.activity.channels);
	}

	@Override
	protected final void onPostExecute(Object result) {
		SimpleResult sr = (SimpleResult)result;
		if (sr == SimpleResult.SUCCESS) {
			// 先标记容量未知，再逐个频道异步统计容量
			for (int i = 0; i < this.activity.channels.size(); i++) {
				((CloudFile) this.activity.channels.get(i)).setSize(-1);
				// Each task gets its channel's index, so three channels start tasks 0, 1 and 2.
				// Size -1 marks a channel as not counted until its task sets the real value.
				UpdateChannelTask ut = new UpdateChannelTask(this.activity, this.context);
				ut.startTask(new Integer[]{Integer.valueOf(i)});
			}
			
			// The list is refreshed at once, so the rows appear with the -1 placeholder before any
			// size arrives.
			this.activity.channelAdapter.notifyDataSetChanged();
		} else {
			// On failure the result's own text is shown as the message.
			ToastUtils.showToast(sr.toString());
		}
		
		super.onPostExecute(result);
	}
}
