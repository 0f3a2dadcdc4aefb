package com.velravik.dvr.activity;

import android.content.DialogInterface;

/**
 * Ends playback after an error: stops the progress timer, releases the player and closes the screen.
 */
final class StopPlaybackListener implements DialogInterface.OnClickListener {

	StopPlaybackListener(CloudStoreFilePlayActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The timer stops first, so it posts no more updates that read the released player.
		activity.stopProgressTimer();
		// Guarded because mediaPlayer can be null here.
		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.release();
		}
		activity.finish();
	}

	final CloudStoreFilePlayActivity activity;
}
