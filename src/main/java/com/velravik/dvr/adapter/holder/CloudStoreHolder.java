/*
 * Caches the name, detail and action-button views of one cloud-store row and fills them from a
 * FileEntry. The button label is chosen by comparing the entry with the Device.
 */
package com.velravik.dvr.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.FileEntry;

public final class CloudStoreHolder {
	
	private TextView nameView;
	private TextView detailView;	
	private Button actionButton;

	public CloudStoreHolder(View view){

		// A null row view is rejected up front with IllegalArgumentException, before any
		// findViewById call.
		if(view == null){
			throw new IllegalArgumentException("SettingCloudStoreListHolder construction method args can not be null!");
		}
		
		nameView = (TextView)view.findViewById(R.id.cloud_file_name);
		detailView = (TextView)view.findViewById(R.id.entry);
		actionButton = (Button)view.findViewById(R.id.action_btn);
	}
	
	/**
	 * Both arguments must be non-null, and the name and details go straight into setText.
	 */
	public void bind(FileEntry cloudFile, Device device){
		
		this.nameView.setText(cloudFile.getName());
		this.detailView.setText(cloudFile.getDetails());
		
		// Only an entry whose server type id equals the device's, on an enabled device, gets
		// the enable label.
		if(cloudFile.getServerTypeId() == device.getServerTypeId() 
				&& device.isEnabled()){
			
			this.actionButton.setText(R.string.device_store_cloud_enable);
		}
		else{				
			this.actionButton.setText(R.string.device_store_cloud_resume);
		}
	}
}
