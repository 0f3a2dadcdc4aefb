/*
 * Timer task that ends the splash screen: it opens the login screen only while the splash is
 * visible, and finishes the splash unless it is already destroyed.
 */
package com.velravik.dvr.activity;

import android.content.Intent;

import java.util.TimerTask;

final class SplashJumpTask extends TimerTask {
	final SplashActivity activity;
	
	SplashJumpTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (this.activity.visible) {
			Intent intent = new Intent(this.activity.context, LoginActivity.class);
			this.activity.startActivity(intent);
		}
		
		if (!this.activity.destroyed) {
			this.activity.finish();
		}
	}
}
