/*
 * Hub screen for one device. It shows the device name, serial and cached thumbnail, and its rows
 * open the account, network, parameter, storage and about screens, each with the same "sn" extra.
 * The auto checkbox mirrors a server-side setting. SettingStateLoadTask loads it when a cloud
 * session exists, and SettingToggleTask requests the opposite state on tap. Both tasks are kept in
 * fields so a second toggle is refused while one runs and onDestroy can cancel unfinished ones.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.cloud.DeviceManager;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ToastUtils;

public class SettingActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private Button backButton;
	private ImageView thumbView;
	private TextView nameText;
	private TextView snText;
	CheckBox autoCheckBox;
	ProgressBar progressBar;
	private View accountRow;
	private View netRow;
	private View paramsRow;
	private View storeRow;
	private View aboutRow;
	private View infoRow;

	Device device;

	/**
	 * Non-null only when a cloud session existed at creation.
	 */
	private SettingStateLoadTask loadTask;
	private SettingToggleTask updateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		titleView = (TextView) findViewById(R.id.header_title);
		backButton = (Button) findViewById(R.id.header_left_button);

		thumbView = (ImageView) findViewById(R.id.setting_device_image);
		nameText = (TextView) findViewById(R.id.setting_device_name);
		snText = (TextView) findViewById(R.id.setting_device_id);
		autoCheckBox = (CheckBox) findViewById(R.id.setting_is_auto_in);
		progressBar = (ProgressBar) findViewById(R.id.setting_wait_for_concern);

		accountRow = findViewById(R.id.setting_account_manage);
		netRow = findViewById(R.id.setting_network_config);
		paramsRow = findViewById(R.id.setting_params_config);
		storeRow = findViewById(R.id.setting_storage_config);
		aboutRow = findViewById(R.id.setting_about);
		infoRow = findViewById(R.id.setting_device_info);

		backButton.setOnClickListener(this);
		accountRow.setOnClickListener(this);
		netRow.setOnClickListener(this);
		paramsRow.setOnClickListener(this);
		storeRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		infoRow.setOnClickListener(this);
		thumbView.setOnClickListener(this);
		autoCheckBox.setOnClickListener(this);

		String snString = getIntent().getStringExtra("sn");
		device = DeviceManager.getInstance().getDeviceBySn(snString);
		if (device == null) {
			// Finishing from onCreate skips onStart, so onStart never runs with a null device.
			finish();
		} else {

			// Without a cloud account the checkbox is not loaded from the server and starts unchecked.
			if (appState.getSession().isUsernameEmpty()) {
				autoCheckBox.setChecked(false);
				autoCheckBox.setEnabled(true);
			} else {
				loadTask = new SettingStateLoadTask(this, context);
				loadTask.startTask();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unfinished tasks are cancelled with interruption so they stop working for a destroyed
		// screen.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		if (updateTask != null 
				&& updateTask.getStatus() != AsyncTask.Status.FINISHED) {
			updateTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Runs on every return to this screen, so name, serial and thumbnail are re-read from the
		// device and the image cache each time.
		titleView.setText(R.string.dvr_setting);
		backButton.setVisibility(View.VISIBLE);
		nameText.setText(device.getName());
		snText.setText(device.getSerialNumber());

		// The thumbnail is cached under the serial number; with no cached image the load_icon
		// placeholder is shown.
		Bitmap bitmap = MediaStorage.getCachedBitmap(device.getSerialNumber());
		if (bitmap == null) {
			thumbView.setImageResource(R.drawable.load_icon);
		} else {
			thumbView.setImageBitmap(bitmap);
		}

		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == autoCheckBox) {
			// The tap has flipped the box already: it shows the server's state until the toggle
			// succeeds.
			autoCheckBox.toggle();
			if (appState.getSession().isUsernameEmpty()) {
				ToastUtils.showToastResId(R.string.dvr_toast_please_under_cloud);
				return;
			}

			// A tap while a toggle is running does nothing beyond the revert above.
			if (updateTask == null
					|| updateTask.getStatus() == AsyncTask.Status.FINISHED) {
				// After the revert the box shows the current state, so the request is its
				// opposite. For example, an unchecked box asks to enable: tap checks it, toggle
				// unchecks it, and enable is true.
				boolean enable = !autoCheckBox.isChecked();
				updateTask = new SettingToggleTask(this, context);
				updateTask.startTask(new Boolean[] {enable});
			}
		} else if (v == accountRow) {
			Intent intent = new Intent(context, SettingAccountActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		} else if (v == netRow) {
			Intent intent = new Intent(context, SettingNetActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		} else if (v == paramsRow) {
			Intent intent = new Intent(context, SettingParamsActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		} else if (v == storeRow) {
			Intent intent = new Intent(context, SettingStoreActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		} else if (v == aboutRow || v == infoRow || v == thumbView) {
			Intent intent = new Intent(context, SettingAboutActivity.class);
			intent.putExtra("sn", device.getSerialNumber());
			startActivity(intent);
		}
	}
}
