package com.velravik.dvr.adapter;

/**
 * Posted through the seek bar, it sets the owner's progressBar to the progress captured when the
 * task was posted.
 */
final class ProgressUpdater implements Runnable {
	private final int progress;
	final PlaybackSurface owner;

	ProgressUpdater(PlaybackSurface owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public final void run() {
		owner.progressBar.setProgress(this.progress);
	}
}
