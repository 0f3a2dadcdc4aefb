/*
 * Loads the native library through P2pLoader and then initializes the network, in that order, on
 * whatever thread runs it.
 */
package com.velravik.dvr.activity;

import com.velravik.dvr.P2pLoader;

final class LoginInitRunnable implements Runnable {

	final LoginActivity activity;

	LoginInitRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		P2pLoader.loadNativeLibrary();
		P2pLoader.initNetwork();
	}

}
