package com.velravik.dvr.devicelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Background task that stops any active recording and audio, captures a thumbnail of the current
 * frame and caches it, then stops live video.
 */
final class ThumbnailTask extends ProgressAsyncTask{
	final PlayerFragment owner;
	private int pendingChannel;

	
	ThumbnailTask(PlayerFragment owner,Context context){
		super(context,R.string.working_hint);
		this.owner=owner;
	}

	@Override
	protected final Void doInBackground(Object... arg0) {
		// A state of 2 is the only recording state handled; the recording UI is reset around the
		// stop call.
		if(owner.recordState==2){
			PlayerFragment.stopRecordUi(owner);
			owner.device.stopRecord();
			PlayerFragment.resumeRecordUi(owner);
			try {
				// Short pause after stopping recording before the next teardown step starts.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Audio is torn down only from state 2, and its state is reset to 0 here rather than in
		// onPostExecute.
		if(owner.audioState==2){
			owner.surface.stopPreview();
			owner.device.stopAudio();
			owner.audioState=0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Bitmap thumbnail=owner.surface.captureThumbnail();
		// A null capture skips both the cache write and the state broadcast, but the frame is
		// still released below.
		if(thumbnail!=null){
			MediaStorage.saveCacheBitmap(owner.device.getSerialNumber(), thumbnail);
			owner.device.sendStateBroadcast();
		}
		owner.surface.releaseFrame();
		owner.device.stopLiveVideo();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressView.setVisibility(View.GONE);
		owner.surface.setPreviewEnabled(true);
		owner.surface.startPreview();
		owner.thumbState=0;
		owner.statusListener.onStatusChanged(pendingChannel, owner.thumbState);
	}

	@Override
	protected final void onPreExecute() {
		// The channel is read once here so the start and end status callbacks report the same
		// channel even if owner.channel changes meanwhile.
		pendingChannel=owner.channel;
		PlayerFragment.showThumbnailUi(owner);
		// State 4 is reported while the task runs; onPostExecute puts it back to 0.
		owner.thumbState=4;
		owner.progressView.setVisibility(View.VISIBLE);
		owner.statusListener.onStatusChanged(pendingChannel, owner.thumbState);
	}
	
}
