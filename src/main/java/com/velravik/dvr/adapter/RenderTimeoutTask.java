package com.velravik.dvr.adapter;

import java.util.TimerTask;

// reports a timeout once more than ten ticks pass without a frame
final class RenderTimeoutTask extends TimerTask {
	final VideoRenderer renderer;

	RenderTimeoutTask(VideoRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		// Fires on the twelfth tick without a frame, since the count must exceed 10.
		if (renderer.idleCount > 10) {
			renderer.listener.onTimeout();
            renderer.stopTimer();
		} else {
			renderer.idleCount++;
		}
	}
}
