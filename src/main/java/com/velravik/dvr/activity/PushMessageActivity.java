/*
 * Shows a push-notification dialog naming the device serial taken from the "json" extra. onCreate
 * builds the message and posts a message with a 500 ms delay to PushMessageHandler, which holds
 * this activity. showMessageDialog wires the cancel, confirm and back-cancel actions to listener
 * classes that also receive this activity, and sets the static dialogShown flag.
 */
package com.velravik.dvr.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.velravik.dvr.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageActivity extends BaseActivity {

	String message;
	private Handler handler;
	
	/**
	 * Static, so it is shared by every instance; it is set here when the dialog appears and is
	 * reset elsewhere.
	 */
	public static boolean dialogShown = false;
	
	public PushMessageActivity() {
		handler = new PushMessageHandler(this);
	}

	// Shows the push message dialog; called from the delayed handler message.
	void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dvr_push_message_title);
		builder.setInverseBackgroundForced(false);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.dvr_cancel,
				new PushMessageOkListener(this));
		builder.setPositiveButton(R.string.dvr_confirm,
				new PushMessageOpenListener(this));
		builder.setOnCancelListener(new PushMessageCancelListener(this));
		builder.create().show();
		dialogShown = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_info_one_btn);

		String snString = null;
		String json = getIntent().getStringExtra("json");							
		try {
			JSONObject jo = new JSONObject(json);
			// optString gives "" when DevSn is absent, so snString stays null only if the JSON
			// failed to parse; it then becomes "" and the message starts with the text alone.
			snString = jo.optString("DevSn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (snString == null) {
			snString = "";
		}
		message = snString + context.getString(R.string.dvr_push_message_message);
		
		// Message what is 0.
		handler.sendEmptyMessageDelayed(0, 500);
	}
}
