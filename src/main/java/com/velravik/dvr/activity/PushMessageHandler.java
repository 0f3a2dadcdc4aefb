/*
 * Shows the activity's message dialog for messages whose what is 0. Every message, including that
 * one, is then passed to the base Handler.
 */
package com.velravik.dvr.activity;

import android.os.Handler;
import android.os.Message;

final class PushMessageHandler extends Handler {

	final PushMessageActivity activity;

	PushMessageHandler(PushMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showMessageDialog();
		}
		super.handleMessage(msg);
	}

}
