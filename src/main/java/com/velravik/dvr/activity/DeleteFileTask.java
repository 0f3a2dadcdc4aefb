/*
 * Deletes one cloud file, plus any file linked to it, from the current channel's alarm or normal
 * folder, then updates the matching list. The background step picks the map and adapter by the
 * activity's list type and builds the path /channel/category/name. The linked file is deleted only
 * after the main delete succeeds, and its result is ignored; only the main result decides the
 * toast and the list update.
 */
package com.velravik.dvr.activity;

import android.content.Context;

import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.result.SimpleResult;
import com.velravik.dvr.adapter.ItemSetAdapter;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.Map;

final class DeleteFileTask extends ProgressAsyncTask {
	final CloudStoreFileListActivity activity;
	private ItemSetAdapter adapter = null;
	private Map<CloudFile, CloudFile> files = null;
	private CloudFile file = null;
	
	public DeleteFileTask(CloudStoreFileListActivity activity, Context context) {
		super(context, 2131362046);
		this.activity = activity;
		this.setCancelable(true);
	}

	/**
	 * This empty override means the base class's pre-execute step does not run.
	 */
	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		CloudFile cf = ((CloudFile[])params)[0]; // 获取待删除文件
		this.file = cf;
		String category = null;
		// listType 0 selects the alarm map and adapter, and 1 selects the normal ones, matching
		// how LoadFileListTask binds them.
		if (this.activity.listType == 0) {
			this.files = this.activity.alarmFiles;
			this.adapter = this.activity.alarmAdapter;
			category = "alarm"; // 只有告警和普通目录
		} else if (this.activity.listType == 1) {
			this.files = this.activity.normalFiles;
			this.adapter = this.activity.normalAdapter;
			category = "normal";
		}
		
		// 看看有没有关联文件
		CloudFile linkedFile = files.get(cf);
		
		// 删除文件
		String filePath = "/" + this.activity.channelId + "/" + category + "/" + cf.getName();
		// For example, channel 3, category alarm and file a.mp4 give the path /3/alarm/a.mp4.
		SimpleResult sr = 
			this.activity.cloudStore.deleteFile(this.activity.device, filePath);
		
		// 删除关联文件
		if (sr == SimpleResult.SUCCESS && linkedFile != null) {
			filePath = "/" + this.activity.channelId + "/" + category + "/" + linkedFile.getName();
			this.activity.cloudStore.deleteFile(this.activity.device, filePath);
		}
		
		return sr;
	}

	@Override
	protected final void onPostExecute(Object result) {
		SimpleResult sr = (SimpleResult)result;
		if (sr == SimpleResult.SUCCESS) {
			// Result code 2817 is set only after a successful delete.
			this.activity.setResult(2817);
			
			// The file leaves the map and the list here on the UI thread, with or without a linked file.
			this.files.remove(this.file);
			this.adapter.removeItem(this.file);
			this.adapter.notifyDataSetChanged();
			
			ToastUtils.showToastResId(2131362047);
		} else {
			ToastUtils.showToastResId(2131362048);
		}
	}
}
