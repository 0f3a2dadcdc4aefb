package com.velravik.dvr.devicelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Captures a snapshot off the UI thread and reports the saved path through onSnapshotTaken with
 * code 5 for failure or 2 for success.
 */
final class SnapshotUploadTask extends ProgressAsyncTask{
	final PlayerFragment owner;

	SnapshotUploadTask(PlayerFragment owner,Context context){
		super(context,R.string.working_hint);
		this.owner=owner;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		Bitmap bitmap=owner.player.snapshot();
		String path=MediaStorage.saveSnapshot(owner.camera.getSerialNumber(), owner.channel, bitmap);
		return path;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String path=(String)result;
		// An empty or null path from saveSnapshot counts as failure.
		if(TextUtils.isEmpty(path)){
			owner.stateListener.onSnapshotTaken(owner.channel,5, path);
		}else{
			owner.stateListener.onSnapshotTaken(owner.channel,2, path);

		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
