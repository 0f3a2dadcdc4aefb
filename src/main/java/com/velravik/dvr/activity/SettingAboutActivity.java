/*
 * Shows a device's base information: serial, MAC, name, firmware and API versions, type, main
 * user, channel count and storage. loadDeviceInfo resolves the device from the "sn" extra once,
 * then starts AboutInfoLoadTask with this activity. The task is expected to deliver a JNI.BaseInfo
 * to showBaseInfo, and the header's refresh button repeats the load.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;

import spider.szc.JNI;

public class SettingAboutActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleView;
	private Button refreshButton;
	private Button backButton;

	TextView snText;
	TextView macText;
	TextView nameText;
	TextView versionText;
	TextView typeText;
	TextView mainUserText;
	TextView channelCountText;
	TextView totalSizeText;
	TextView freeSizeText;
	TextView daIdText;
	TextView versionApiText;

	/**
	 * Resolved lazily on the first load and reused by every refresh.
	 */
	Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		titleView = (TextView) findViewById(R.id.header_title);
		refreshButton = (Button) findViewById(R.id.header_right_button);
		backButton = (Button) findViewById(R.id.header_left_button);
		snText = (TextView) findViewById(R.id.about_sn_text);
		macText = (TextView) findViewById(R.id.about_device_mac_text);
		nameText = (TextView) findViewById(R.id.about_device_name_text);
		versionText = (TextView) findViewById(R.id.about_version_text);
		typeText = (TextView) findViewById(R.id.about_device_type_text);
		mainUserText = (TextView) findViewById(R.id.about_main_user_text);
		channelCountText = (TextView) findViewById(R.id.about_channel_count_text);
		totalSizeText = (TextView) findViewById(R.id.about_store_total_text);
		freeSizeText = (TextView) findViewById(R.id.about_store_left_text);
		daIdText = (TextView) findViewById(R.id.about_device_da_id_text);
		versionApiText = (TextView) findViewById(R.id.about_api_version_text);

		backButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);

		titleView.setText(R.string.dvr_about);
		refreshButton.setText(R.string.dvr_refresh);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		loadDeviceInfo();
	}

	private void loadDeviceInfo() {
		if (device == null) {
			String id = getIntent().getStringExtra("sn");
			device = deviceManager.getDeviceBySn(id);
		}

		// Each call starts a new task, so every refresh tap starts one task.
		new AboutInfoLoadTask(this, context).startTask();
	}

	// Fills the views with the loaded device info; sizes are in megabytes.
	void showBaseInfo(JNI.BaseInfo info) {
		// A null result leaves whatever the views showed before.
		if (info != null) {
			// Type 1 gets its own label, and every other value shares the generic one.
			String type = info.type == 1 ? getString(R.string.dvr_device_type_1)
					: getString(R.string.dvr_device_type_other);
			snText.setText(info.sSn);
			macText.setText(info.mac);
			nameText.setText(info.name);
			versionText.setText(info.version);
			typeText.setText(type);
			mainUserText.setText(info.mainuser);
			channelCountText.setText(String.valueOf(info.chnum));
			// The raw number gets an "M" suffix: AllSize 1024 shows as "1024M".
			totalSizeText.setText(String.valueOf(info.AllSize) + "M");
			freeSizeText.setText(String.valueOf(info.FreeSize) + "M");
			daIdText.setText(info.daID);
			versionApiText.setText(info.versionApi);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == refreshButton) {
			loadDeviceInfo();
		}
	}
}
