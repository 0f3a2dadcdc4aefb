/*
 * Shows a remote device row: serial number, status icon and status text. The constructor registers
 * a RefreshRemoteDeviceBroadcastReceiver for VELRAVIK_DEVICE_STATE_REFRESH, which stays registered
 * until release. refresh rebinds the stored device. RemoteDeviceListAdapter collects these holders
 * so that all their receivers can be released together.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.broadcast.RefreshRemoteDeviceBroadcastReceiver;

public final class RemoteDeviceHolder {
	
	public Device device;
	
	private ImageView statusIcon;
	private TextView nameView;
	private TextView statusView;
	
	private Context context;
	
	private RefreshRemoteDeviceBroadcastReceiver refreshReceiver;
	
	public RemoteDeviceHolder(Context context, View view){
		
		this.context = context;
		this.nameView = (TextView)view.findViewById(R.id.device_sn);
		this.statusView = (TextView)view.findViewById(R.id.device_status);
		this.statusIcon = (ImageView)view.findViewById(R.id.status_icon);
		
		this.refreshReceiver = new RefreshRemoteDeviceBroadcastReceiver(this);		
		IntentFilter filter = new IntentFilter("VELRAVIK_DEVICE_STATE_REFRESH");		
		context.registerReceiver(this.refreshReceiver, filter);
	}
	
	/**
	 * Needs an earlier bind: with device still null, bind fails on getSerialNumber.
	 */
	public final void refresh(){
		this.bind(this.device);
	}
	
	public final void bind(Device dvr){
		
		this.device = dvr;
		
		String sn = dvr.getSerialNumber();		
		this.nameView.setText(sn);
		
		// isConnected is tested before isConnecting. Only when neither holds does connId choose
		// the text, and the disconnected icon is shown in every such case. The values 1 or 2, 7,
		// 10 and 0 each get their own string. Any other value, such as -2, falls to
		// option_setting.
		if(dvr.isConnected()){
			
			this.statusIcon.setImageResource(R.drawable.device_remote_connected);
			this.statusView.setText(R.string.device_item_view_connected_broken);
		}
		else if(dvr.isConnecting()){
			
			this.statusIcon.setImageResource(R.drawable.device_remote_disabled);
			this.statusView.setText(R.string.device_is_connecting);
		}
		else{
			
			this.statusIcon.setImageResource(R.drawable.device_remote_disconnected);
			
			int connId = dvr.getConnId();
			
			if(connId == 1 ||connId == 2){
				this.statusView.setText(R.string.device_item_view_connected);
			}
			else if(connId == 7){
				this.statusView.setText(R.string.device_item_repwd_need);
			}
			else if(connId == 10){
				this.statusView.setText(R.string.device_login_error);
			}
			else if(connId == 0){
				this.statusView.setText(R.string.device_item_view_unconnected);
			}
			else{						
				this.statusView.setText(R.string.device_option_setting);
			}
		}
	}
	
	/**
	 * Must run once and last. Repeating it makes unregisterReceiver throw, and bind would fail on
	 * the nulled views.
	 */
	public final void release(){
		this.context.unregisterReceiver(this.refreshReceiver);
		
		this.context = null;
		this.refreshReceiver = null;
		
		this.device = null;
		
		this.nameView = null;
		this.statusView = null;
		this.statusIcon = null;
	}
}
