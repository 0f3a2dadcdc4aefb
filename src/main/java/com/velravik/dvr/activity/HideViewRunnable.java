/*
 * Posted to the UI thread by PlayProgressTask, it hides the file name view of that task's activity
 * while keeping its layout space.
 */
package com.velravik.dvr.activity;

import android.view.View;

/**
 * 隐藏View
 *
 */
final class HideViewRunnable implements Runnable {

	final PlayProgressTask task;

	HideViewRunnable(final PlayProgressTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.fileNameView.setVisibility(View.INVISIBLE);
	}
}
