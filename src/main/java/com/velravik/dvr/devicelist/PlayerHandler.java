/*
 * Handles PlayerFragment's renderer callbacks on the handler's thread: message 0 hides the
 * progress bar and reports the play state, and message 1 reopens the current channel, both before
 * normal dispatch.
 */
package com.velravik.dvr.devicelist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PlayerHandler extends Handler {
	final PlayerFragment owner;

	PlayerHandler(PlayerFragment playerFragment) {
		this.owner = playerFragment;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.progressBar.setVisibility(View.GONE);
			owner.stateListener.onOpenStateChanged(owner.channel, owner.playState);
			break;
		case 1:
			owner.switchChannel(owner.channel);
			break;
		default:
			break;
		}
		
		super.dispatchMessage(msg);
	}

}
