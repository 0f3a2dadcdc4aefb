/*
 * Scans local video storage off the UI thread: for each name listVideos returns, it records that
 * folder's size and file count in two parallel lists. On the UI thread a successful scan becomes a
 * new RemoteFileAdapter on the owner's list; a null listing shows a scan-failed toast instead.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.RemoteFileAdapter;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LoadFileListTask extends ProgressAsyncTask {

	private List files;
	private List fileSizes;
	private List fileCounts;
	final FileListFragment owner;

	public LoadFileListTask(FileListFragment fragment, Context context) {
		super(context, R.string.loading_file_list);
		this.owner = fragment;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		this.files = MediaStorage.listVideos();

		if (this.files != null) {
			this.fileSizes = new ArrayList();
			this.fileCounts = new ArrayList();

			String file;
			// Entry i of fileSizes and fileCounts describes entry i of files, so all three must be
			// filled in this one loop and in the same order.
			for (Iterator iter = this.files.iterator(); iter.hasNext(); ) {
				file = (String) iter.next();
				long length = MediaStorage.getVideoSize(file);
				this.fileSizes.add(Long.valueOf(length));
				List subFiles = MediaStorage.listVideoFiles(file);
				this.fileCounts.add(Integer.valueOf(subFiles.size()));
			}

			return true;
		} else {
			return false;
		}
    }

	@Override
	protected final void onPostExecute(Object result) {
		boolean success = (Boolean) result;
		
		if (success) {
			this.owner.adapter = new RemoteFileAdapter(this.context, this.files, this.fileCounts, this.fileSizes);
			this.owner.listView.setAdapter(this.owner.adapter);
		} else {
			ToastUtils.showToastResId(R.string.file_scan_failed);
		}

		super.onPostExecute(result);
	}

}
