/*
 * Loads the video thumbnail list for the current channel's alarm or normal category into the
 * activity's matching collection. After a successful load it binds a new adapter for the current
 * list type and starts thumbnail downloads for top items that are not cached yet. The category
 * arrives as the first parameter, and any other value returns FAIL without a request.
 */
package com.velravik.dvr.activity;

import android.content.Context;
import android.widget.ListAdapter;

import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.result.SimpleResult;
import com.velravik.dvr.adapter.ItemSetAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;

final class LoadFileListTask extends ProgressAsyncTask {
	final CloudStoreFileListActivity activity;
	
	public LoadFileListTask(CloudStoreFileListActivity activity, Context context) {
		super(context, 2131362036);
		this.activity = activity;
		this.setCancelable(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String category = ((String[])params)[0];
		
		// FAIL is the default, so an unknown category leads to no adapter change in onPostExecute.
		SimpleResult sr = SimpleResult.FAIL; 
		if ("alarm".equals(category)) {
			sr = this.activity.cloudStore.listVideoThumbnails(this.activity.device, 
					this.activity.channelId, category, this.activity.alarmFiles);
		} else if ("normal".equals(category)) {
			sr = this.activity.cloudStore.listVideoThumbnails(this.activity.device, 
					this.activity.channelId, category, this.activity.normalFiles);
		}
		
		return sr;
	}
	
	/**
	 * 预取本地没有缓存的缩略图
	 * @param adapter 文件列表
	 */
	private void fetchMissingThumbnails(ListAdapter adapter) {
		// Looks at no more than P2pLoader.pageSize items from the top of the list.
		for (int i = 0; i < P2pLoader.pageSize; i++) {
			// Items are read by position, so with 5 items the loop checks positions 0 to 4 and
			// stops at the first null item. Even on a long list it checks no more than pageSize
			// items.
			CloudFile cf = (CloudFile)adapter.getItem(i);
			if (cf == null)
				break; // 列表项不足时结束
			
			// A thumbnail counts as cached when MediaStorage has a bitmap under the file's local
			// name. Only missing ones start a ThumbnailLoadTask, one task per file.
			if (MediaStorage.getCachedBitmap(cf.buildLocalName()) == null) {
				ThumbnailLoadTask tt = new ThumbnailLoadTask(this.activity, this.context);
				tt.startTask(new CloudFile[]{cf});
			}
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		SimpleResult sr = (SimpleResult)result;
		if (sr == SimpleResult.SUCCESS) {
			// The adapter is chosen by listType, not by the category that was loaded, so the two
			// must agree.
			if (this.activity.listType == 0) {
				this.activity.alarmAdapter = new ItemSetAdapter(this.context, 
						this.activity.alarmFiles);
				this.activity.fileList.setAdapter(this.activity.alarmAdapter);
				
				fetchMissingThumbnails(this.activity.alarmAdapter);
			} else if (this.activity.listType == 1) {
				this.activity.normalAdapter = new ItemSetAdapter(this.context, 
						this.activity.normalFiles);
				this.activity.fileList.setAdapter(this.activity.normalAdapter);
				
				fetchMissingThumbnails(this.activity.normalAdapter);
			}
		}
		
		super.onPostExecute(result);
	}
}
