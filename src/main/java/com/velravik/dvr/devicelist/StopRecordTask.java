/*
 * Stops talk audio: the camera's audio is stopped in the background, then the renderer's on the UI
 * thread, after which talk state returns to 0, the listener is told, and the 2-second debounce
 * restarts.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ProgressAsyncTask;

final class StopRecordTask extends ProgressAsyncTask {

	final PlayerFragment owner;

	StopRecordTask(PlayerFragment owner, Context context) {
		super(context, R.string.devstat_start);
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		owner.camera.stopAudio();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.player.stopAudio();
		owner.talkState = 0;
		owner.stateListener.onTalkStopStateChanged(owner.channel, owner.talkState);
		owner.lastActionTime = System.currentTimeMillis();
	}

	@Override
	protected final void onPreExecute() {
		// State 4 blocks toggleTalk until onPostExecute resets it to 0.
		owner.talkState = 4;
		owner.stateListener.onTalkStopStateChanged(owner.channel, owner.talkState);
	}

}
