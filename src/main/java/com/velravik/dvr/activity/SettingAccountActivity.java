/*
 * Edits the cloud account credentials stored for one device. onCreate looks up the device by the
 * "sn" extra and prefills name, password and channel count. Save requires matching trimmed
 * passwords and a logged-in cloud session, then starts AccountUpdateTask with the name and
 * password. The logout button starts AccountInfoLoadTask; both tasks receive this activity and so
 * can reach the package-private device and channelEdit fields.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.repository.CloudQuery;
import com.velravik.dvr.cloud.DeviceCloudClient;
import com.velravik.dvr.util.ToastUtils;

public class SettingAccountActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleView;
	private Button saveButton;
	private Button backButton;
	private Button logoutButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	/**
	 * Prefilled with the device's channel count; onClick does not read it.
	 */
	EditText channelEdit;

	Device device;

	CloudQuery accountApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_setting);

		titleView = (TextView) findViewById(R.id.header_title);
		backButton = (Button) findViewById(R.id.header_left_button);
		saveButton = (Button) findViewById(R.id.header_right_button);
		logoutButton = (Button) findViewById(R.id.account_logout_button);
		usernameEdit = (EditText) findViewById(R.id.account_username_edit);
		passwordEdit = (EditText) findViewById(R.id.account_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.account_confirm_password_edit);
		channelEdit = (EditText) findViewById(R.id.account_channel_count_edit);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		titleView.setText(R.string.dvr_account_manage);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);

		String snString = getIntent().getStringExtra("sn");
		device = deviceManager.getDeviceBySn(snString);
		accountApi = new DeviceCloudClient();

		usernameEdit.setText(device.getName());
		passwordEdit.setText(device.getPassword());
		// The confirm field starts empty, so saving an unchanged non-empty password fails the
		// match check until it is retyped.
		confirmPasswordEdit.setText("");
		channelEdit.setText(String.valueOf(device.getChannelCount()));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == saveButton) {
			String name = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String twicePassword = confirmPasswordEdit.getText().toString()
					.trim();
			// Both values are trimmed before comparing, so "abc " and "abc" count as equal.
			if (!password.equals(twicePassword)) {
				ToastUtils.showToastResId(R.string.dvr_toast_password_not_match);
				return;
			}

			// Updates need a cloud login; an empty session username stops the save with a toast.
			if (appState.getSession().isUsernameEmpty()) {
				ToastUtils.showToastResId(R.string.dvr_toast_please_under_cloud);
				return;
			}

			// Order matters: name first, then password.
			new AccountUpdateTask(this, context).startTask(new String[] {name, password});
		} else if (v == logoutButton) {
			new AccountInfoLoadTask(this, context).startTask();
		}
	}
}
