/*
 * Runs the device-side audio start off the UI thread and, on success, starts local audio through
 * the player. Listeners get the talk state before and after the call for the fragment's current
 * channel, and lastActionTime is stamped once it finishes.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Starts device audio in the background; talkState goes 1 while pending, then 2 on success or 5
 * on failure.
 */
final class StartRecordTask extends ProgressAsyncTask {
	final PlayerFragment owner;

	StartRecordTask(PlayerFragment owner, Context context) {
		super(context, R.string.working_hint);
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return owner.camera.startAudio();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Local player audio starts only after the device side reports success.
		if ((Boolean) result) {
			owner.player.startAudio();
			owner.talkState = 2;
		} else {
			owner.talkState = 5;
		}

		owner.stateListener.onTalkStartStateChanged(owner.channel, owner.talkState);
		owner.lastActionTime = System.currentTimeMillis();
	}

	@Override
	protected final void onPreExecute() {
		owner.talkState = 1;

		owner.stateListener.onTalkStartStateChanged(owner.channel, owner.talkState);
	}
}
