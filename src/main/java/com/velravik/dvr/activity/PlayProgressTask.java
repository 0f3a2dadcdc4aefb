package com.velravik.dvr.activity;

import java.util.TimerTask;

/**
 * 播放进度变更任务
 *
 */
final class PlayProgressTask extends TimerTask {

	final FilePicFilePlayActivity activity;

	PlayProgressTask(final FilePicFilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer thread; the hide step is posted to the UI thread through the view.
		activity.fileNameView.post(new HideViewRunnable(PlayProgressTask.this));
	}
}
