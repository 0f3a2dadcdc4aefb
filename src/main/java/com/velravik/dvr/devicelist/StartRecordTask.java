package com.velravik.dvr.devicelist;

import android.content.Context;

import com.velravik.dvr.R;
import com.velravik.dvr.util.ProgressAsyncTask;

/**
 * Starts device audio in the background; audioState goes 1 while pending, then 2 on success or 5
 * on failure.
 */
final class StartRecordTask extends ProgressAsyncTask {
	final PlayerFragment owner;

	StartRecordTask(PlayerFragment owner, Context context) {
		super(context, R.string.working_hint);
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return owner.device.startAudio();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Unboxing assumes startAudio returned a non-null Boolean.
		if ((Boolean) result) {
			owner.surface.openPreview();
			owner.audioState = 2;
		} else {
			owner.audioState = 5;
		}

		owner.statusListener.onSuccess(owner.channel, owner.audioState);
		// The start time is recorded even when audio failed to start.
		owner.recordStartTime = System.currentTimeMillis();
	}

	@Override
	protected final void onPreExecute() {
		owner.audioState = 1;

		owner.statusListener.onSuccess(owner.channel, owner.audioState);
	}
}
