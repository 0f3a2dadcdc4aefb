/*
 * Shows the channels of the device whose serial number arrives in the "sn" extra. Tapping a
 * channel opens CloudStoreFileListActivity with request code 2569. When that screen returns result
 * 2817, the list is rebuilt from scratch and the same code is passed back to this screen's caller.
 * The channels list is the shared state: loadChannels hands it to the adapter, and onItemClick
 * indexes it by row position.
 */
package com.velravik.dvr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.DeviceListAdapter;
import com.velravik.dvr.repository.MediaRepository;
import com.velravik.dvr.cloud.CloudStorage;

import java.util.ArrayList;
import java.util.List;

public class CloudStoreChannleListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button backButton;
	private TextView titleView;
	private ListView channelList;
	
	boolean active = true;	
	Device device;
	MediaRepository cloudStore;
	List channels;
	DeviceListAdapter channelAdapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code used in onItemClick, paired with result 2817, triggers a reload.
		// setResult forwards 2817 upward, so whoever started this screen sees the same code.
		if(requestCode == 2569 
				&& resultCode == 2817){
			this.loadChannels();
			this.setResult(resultCode);
		}
		
	}

	/**
	 * Each call replaces the device, storage, list and adapter, so a reload starts from an empty
	 * list instead of adding to the old rows. It then starts a LoadChannelListTask bound to this
	 * activity.
	 */
	private void loadChannels(){
		this.backButton.setVisibility(View.VISIBLE);
		this.titleView.setText(R.string.cloudstore);
		Intent activityIntent = this.getIntent();
		String sn = activityIntent.getStringExtra("sn");
		this.device = deviceManager.getDeviceBySn(sn);
		this.cloudStore = new CloudStorage();
		this.channels = new ArrayList();		
		this.channelAdapter = new DeviceListAdapter(context, channels);
		this.channelList.setAdapter(this.channelAdapter);
		new LoadChannelListTask(this,context).execute();
	}

	@Override
	public void onClick(View v) {
		if(v == this.backButton){
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudstore_channel_list);
		this.backButton = (Button)this.findViewById(R.id.back_button);
		this.titleView = (TextView)this.findViewById(R.id.titlebar_text);
		this.channelList = (ListView)this.findViewById(R.id.listView);
		this.backButton.setOnClickListener(this);
		this.channelList.setOnItemClickListener(this);
		this.loadChannels();
	}

	@Override
	protected void onDestroy() {
		this.active = false;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parentView, View sourceView,
			int position, long id) {
		// Each entry of channels must be a CloudFile. Its name becomes the "channel" extra, and
		// the device serial is passed on as "sn".
		CloudFile channel = (CloudFile)this.channels.get(position);
				Intent cloudFileListIntent = new Intent(this.context,
						CloudStoreFileListActivity.class);
				cloudFileListIntent.putExtra("sn", this.device.getSerialNumber());
				cloudFileListIntent.putExtra("channel", channel.getName());
				this.startActivityForResult(cloudFileListIntent,
						2569);														
	}
}
