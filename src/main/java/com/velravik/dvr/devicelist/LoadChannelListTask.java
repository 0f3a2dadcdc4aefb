/*
 * Loads the cloud storage device list for CloudStoreFragment, then starts one size lookup per
 * device. A missing username or a FAIL status check yields FAIL, which shows the empty image; any
 * other non-success result is only shown as a toast.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;
import android.view.View;

import com.velravik.dvr.App;
import com.velravik.dvr.R;
import com.velravik.dvr.result.SimpleResult;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

final class LoadChannelListTask extends ProgressAsyncTask{
	final CloudStoreFragment owner;
	public LoadChannelListTask(CloudStoreFragment owner, Context context) {
		super(context, R.string.cloud_loading_save_size);
		this.owner=owner;
		setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if(App.getInstance().getSession().isUsernameEmpty()){
			return SimpleResult.FAIL;
		}
		SimpleResult result=owner.store.getCloudStatus();
		if(result==SimpleResult.SUCCESS){
			result=owner.store.getCloudStorageInfo(owner.devices);
			// Every size is seeded with -1 so that sizes is as long as devices before
			// LoadChannelTask calls set on each index.
			for(int i=0;i<owner.devices.size();i++){
				owner.sizes.add(Long.valueOf(-1));
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		SimpleResult sr=(SimpleResult)result;
		if(sr==SimpleResult.SUCCESS){
			owner.emptyView.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
			for(int i=0;i<owner.devices.size();i++){
				// Each device index gets its own task, which writes only that index of sizes.
				new LoadChannelTask(owner, context).startTask(new Integer[]{Integer.valueOf(i)});
			}
		}else if(sr==SimpleResult.FAIL){
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
		}else{
			ToastUtils.showToast(sr.toString());
		}
		super.onPostExecute(result);
	}
	

}
