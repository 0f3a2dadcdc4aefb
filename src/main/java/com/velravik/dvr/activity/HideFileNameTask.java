package com.velravik.dvr.activity;

import java.util.TimerTask;

/**
 * 播放进度变更任务
 *
 */
final class HideFileNameTask extends TimerTask {

	final FilePicFilePlayActivity activity;

	HideFileNameTask(final FilePicFilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer thread; the hide step is posted to the UI thread through the view.
		activity.fileNameView.post(new HideViewRunnable(HideFileNameTask.this));
	}
}
