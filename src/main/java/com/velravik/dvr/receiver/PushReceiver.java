/*
 * Receives push-service callbacks. Opened notifications and plugin report results are only logged.
 * A push message vibrates the device and opens PushMessageActivity with the text, but only for a
 * session with a username and only if that activity's dialog is not already showing. A new push
 * token is stored in App.
 */
package com.velravik.dvr.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.activity.PushMessageActivity;
import com.velravik.dvr.util.Logger;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

public class PushReceiver extends PushEventReceiver {

	private final String tag = PushReceiver.class.getSimpleName();

	/**
	 * After its own logging, every event is always passed on to the library's default handling.
	 */
	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
		if (Event.NOTIFICATION_OPENED.equals(event)) {
			// Notification was opened
			String notifyMsg = extras.getString("pushMsg");
			notifyMsg = "收到通知附加消息： " + notifyMsg;
			Logger.debug(tag, notifyMsg);
		} else if (Event.PLUGINRSP.equals(event)) {
			int reportType = extras.getInt("reportType", -1);
			boolean isResportSuccess = extras.getBoolean("isReportSuccess", false);
			String reportTag;
			// reportType 1 maps to case 0, the LBS report. Any other value, including -1 when the
			// key is missing (giving -2), is logged as a TAG report.
			switch (reportType - 1) {
			case 0:
				reportTag = "LBS report result :";
				break;
			default:
				reportTag = "TAG report result :";
				break;
			}
			Logger.debug(tag, reportTag + isResportSuccess);
		}
		super.onEvent(context, event, extras);
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		boolean retVal = false;
		String text = null;
		try {
			text = new String(msg, "UTF-8");
			Logger.debug(tag, "Push Message： " + text);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The receiver object may be made before the application's onCreate, so the app is read here.
		App app = App.getInstance();
		Account session = app.getSession();
		if (session != null && !session.isUsernameEmpty()) {
			Vibrator vibrator = (Vibrator) app
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);// 震动300毫秒
			// With the dialog already up the device still vibrates, but no second activity is
			// started.
			if (PushMessageActivity.dialogShown) {
				// 已经显示Dialog
				retVal = true;
			} else {
				Intent intent = new Intent(context,
						PushMessageActivity.class);
				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("json", text);
				context.startActivity(intent);
				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// belongId is only logged; only the token is kept.
		String belongId = extras.getString("belongId");
		// The push token is stored in the app.
		App.getInstance().setPushToken(token);
		Logger.debug(tag, "token=" + token + ",belongId=" + belongId);
	}

}
