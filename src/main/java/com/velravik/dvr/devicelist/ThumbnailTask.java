/*
 * Stops live viewing for a player fragment. In the background it ends any active recording and
 * talk, caches the current frame as the device thumbnail, and then stops the timer and the live
 * video. On the UI thread playState is set to 4 with a visible progress bar before the work and to
 * 0 with the surface cleared after it, and stateListener hears both.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.velravik.dvr.R;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ProgressAsyncTask;

final class ThumbnailTask extends ProgressAsyncTask{
	final PlayerFragment owner;
	private int pendingChannel;

	
	ThumbnailTask(PlayerFragment owner,Context context){
		super(context,R.string.working_hint);
		this.owner=owner;
	}

	@Override
	protected final Void doInBackground(Object... params) {
		// Only state 2 is stopped here; any other record or talk state is left as it is.
		if(owner.recordState==2){
			owner.setBlinkEnabled(false);
			owner.camera.stopRecord();
			owner.recordState=0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(owner.talkState==2){
			owner.player.stopAudio();
			owner.camera.stopAudio();
			owner.talkState=0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Bitmap thumbnail=owner.player.copyFrame();
		// The thumbnail and state broadcast are skipped when no frame is available.
		if(thumbnail!=null){
			MediaStorage.saveCacheBitmap(owner.camera.getSerialNumber(), thumbnail);
			owner.camera.sendStateBroadcast();
		}
		owner.player.stopTimer();
		owner.camera.stopLiveVideo();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.progressBar.setVisibility(View.GONE);
		owner.player.setPaused(true);
		owner.player.clearSurface();
		owner.playState=0;
		owner.stateListener.onStopStateChanged(pendingChannel, owner.playState);
	}

	@Override
	protected final void onPreExecute() {
		// The channel is captured here so both callbacks report the same channel even if
		// owner.channel changes while the task runs.
		pendingChannel=owner.channel;
		owner.playState=4;
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.stateListener.onStopStateChanged(pendingChannel, owner.playState);
	}
	
}
