/*
 * Starts or restarts live video for the owner's current channel off the UI thread. It first stops
 * any recording, talk audio and running stream, sleeping after each, then marks play state 1 and
 * asks the camera for the stream, retrying once after a reconnect when told to. On the UI thread
 * the result sets play state 2 and unpauses the renderer, or resets to 0 and drops the connection;
 * the listener is told either way.
 */
package com.velravik.dvr.devicelist;

import android.content.Context;
import android.view.View;

import com.velravik.dvr.R;
import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.ProgressAsyncTask;

final class ConnectTask extends ProgressAsyncTask {

	final PlayerFragment owner;

	ConnectTask(PlayerFragment playerFragment, Context context) {
		super(context, R.string.devstat_start);
		this.owner = playerFragment;
	}

	private PlayerState connect() {
		if (owner.recordState == 2) {
			owner.setBlinkEnabled(false);
			owner.camera.stopRecord();
			owner.recordState = 0;

			try {
				Thread.sleep(200L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		if (owner.talkState == 2) {
			owner.player.stopAudio();
			owner.camera.stopAudio();
			owner.talkState = 0;

			try {
				Thread.sleep(200L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		if (owner.playState == 2 || owner.playState == 3) {
			owner.player.stopTimer();
			owner.camera.stopLiveVideo();
			owner.player.setPaused(true);
			owner.player.clearSurface();

			try {
				Thread.sleep(500L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		// State 1 is set before the start call so switchChannel refuses a second task while this
		// one runs.
		owner.playState = 1;
		PlayerState state = owner.camera.startLiveVideo(owner.channel, owner.player);
		if (state == PlayerState.RECONNECTION) {
			// Reconnect once and retry
			owner.camera.destroyConnAsync();
			owner.camera.connect(false);
			state = owner.camera.startLiveVideo(owner.channel, owner.player);
		}

		return state;
	}

	@Override
    protected final Object doInBackground(Object... params) {
		return connect();
    }

	@Override
	protected final void onPostExecute(Object result) {
		PlayerState state = (PlayerState) result;
		if (state == PlayerState.SUCCESS) {
			owner.playState = 2;
			owner.surfaceView.setVisibility(View.VISIBLE);
			owner.player.setPaused(false);
			owner.player.startTimer();
		} else {
			owner.playState = 0;
			owner.player.setPaused(true);
			owner.player.clearSurface();
			owner.player.stopTimer();
			owner.progressBar.setVisibility(View.GONE);
			owner.camera.destroyConnAsync();
		}

		owner.stateListener.onOpenStateChanged(owner.channel, owner.playState);
	}
	
	@Override
	protected final void onPreExecute() {
		owner.progressBar.setVisibility(View.VISIBLE);
		// Reports state 1 to the listener at once, before the background work sets playState
		// itself.
		owner.stateListener.onOpenStateChanged(owner.channel, 1);
	}

}
