/*
 * Lists storage choices for one device, found by the "sn" extra, and saves the one the user taps.
 * onCreate attaches an empty list to a CloudStoreListAdapter and then starts LoadStoreTask. A tap
 * starts SaveStoreTask with the tapped FileEntry, except for special accounts or when that choice
 * is already in effect on an enabled device.
 */
package com.velravik.dvr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.FileEntry;
import com.velravik.dvr.adapter.CloudStoreListAdapter;
import com.velravik.dvr.repository.MediaRepository;
import com.velravik.dvr.cloud.CloudStorage;
import com.velravik.dvr.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储设置
 *
 */
public class SettingStoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private TextView titleText;
	private ListView storeListView;
	Device device;
	MediaRepository storeManager;
	/**
	 * Raw list read as FileEntry elements by position; it starts empty in onCreate.
	 */
	List items;
	BaseAdapter adapter;

	@Override
	public void onClick(final View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903080);
		titleText = (TextView) findViewById(R.id.text_title);
		backButton = (Button) findViewById(R.id.button_back);
		storeListView = (ListView) findViewById(R.id.list_store);
		backButton.setOnClickListener(this);
		storeListView.setOnItemClickListener(this);

		titleText.setText(2131362195);
		backButton.setVisibility(View.VISIBLE);

		final String sn = getIntent().getStringExtra("sn");
		device = deviceManager.getDeviceBySn(sn);
		storeManager = new CloudStorage();
		items = new ArrayList();
		adapter = new CloudStoreListAdapter(context, device, items);
		storeListView.setAdapter(adapter);

		new LoadStoreTask(this, context).startTask(new Void[0]);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// The demo accounts may not change anything.
		if (appState.getSession().isSpecialAccount()) {
			ToastUtils.showToastResId(2131361823);
			return;
		}
		// The clicked position indexes items directly, so items must keep the same order as the
		// adapter shows.
		final FileEntry entry = (FileEntry) items.get(position);
		// A save is skipped only when the entry already matches the device's server type id and
		// the device is enabled.
		if (device.getServerTypeId() != entry.getServerTypeId() || !device.isEnabled()) {
			final SaveStoreTask task = new SaveStoreTask(this, context);
			task.startTask(new FileEntry[] { entry });
		}
	}
}
