/*
 * Tears down a player's camera session on a pool thread, in order: stop recording, stop talk
 * audio, save the last frame as a cached thumbnail and stop live video, each followed by a short
 * sleep. Finally the connection is destroyed when the manager no longer maps the serial number to
 * this same camera object.
 */
package com.velravik.dvr.devicelist;

import android.graphics.Bitmap;

import com.velravik.dvr.account.Device;
import com.velravik.dvr.util.MediaStorage;

final class CleanupRunnable implements Runnable {

	final PlayerFragment owner;

	CleanupRunnable(PlayerFragment playerFragment) {
		this.owner = playerFragment;
	}

	@Override
    public final void run() {
		// Nothing to release when no camera was set.
		if (owner.camera != null) {
			if (owner.recordState == 2) {
				owner.setBlinkEnabled(false);
				owner.camera.stopRecord();

				try {
					Thread.sleep(200L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			if (owner.talkState == 2) {
				owner.player.stopAudio();
				owner.camera.stopAudio();

				try {
					Thread.sleep(200L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			if (owner.playState == 2 || owner.playState == 3) {
				Bitmap bitmap = owner.player.copyFrame();
				if (bitmap != null) {
					MediaStorage.saveCacheBitmap(owner.camera.getSerialNumber(), bitmap);
					owner.camera.sendStateBroadcast();
				}

				owner.player.stopTimer();
				owner.camera.stopLiveVideo();

				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			Device device = owner.deviceManager.getDeviceBySn(owner.camera.getSerialNumber());
			if (device != owner.camera) {
				// 未找到,可能已经被移除,需要断开链接
				owner.camera.destroyConn();
			}
		}
    }

}
