/*
 * Posted to the progress text view so the formatted progress is set on the UI thread; it reaches
 * the view through the renderer's activity.
 */
package com.velravik.dvr.activity;

final class ProgressTextUpdater implements Runnable {

	private final int progress;

	final FileVideoFrameRenderer renderer;

	ProgressTextUpdater(FileVideoFrameRenderer renderer,
			final int progress) {
		this.renderer = renderer;
		this.progress = progress;
	}

	@Override
	public void run() {
		renderer.activity.progressText
				.setText(FileVideoRemoteFilePlayActivity.formatProgress(progress));
	}

}
