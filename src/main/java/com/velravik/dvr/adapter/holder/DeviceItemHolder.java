/*
 * Fills one device row from a Device: a cover picture from the bitmap cache keyed by serial
 * number, a name that falls back to the serial, and a status text plus settings-button background
 * chosen from the connection state. The constructor registers a RefreshDeviceBroadcastReceiver
 * built around this holder for the VELRAVIK_DEVICE_STATE_REFRESH action, and refresh redraws the
 * last bound device. The expected order is construct, bind, any number of refresh calls, then
 * release exactly once. Release nulls every view, so no method may run after it. Clicking the
 * settings button opens SettingActivity for a connected device.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.App;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.activity.SettingActivity;
import com.velravik.dvr.broadcast.RefreshDeviceBroadcastReceiver;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.ToastUtils;

public final class DeviceItemHolder implements android.view.View.OnClickListener{
	
	public ImageView cover;
	
	public ImageButton settingsButton;
	
	public TextView nameView;
	
	public TextView snView;
	
	public TextView statusView;
	
	/**
	 * Set by bind and read by refresh and onClick. It is null until the first bind and again after
	 * release.
	 */
	public Device device;
	
	/**
	 * Kept so release can unregister the receiver on the same context it was registered with, and
	 * so onClick can start the settings activity.
	 */
	private Context context;
	
	private RefreshDeviceBroadcastReceiver refreshReceiver;
	
	public DeviceItemHolder(Context context, View view){
		this.cover = (ImageView)view.findViewById(R.id.cover);
		this.settingsButton = (ImageButton)view.findViewById(R.id.settings);
		this.nameView = (TextView)view.findViewById(R.id.title);
		this.snView = (TextView)view.findViewById(R.id.subtitle);
		this.statusView = (TextView)view.findViewById(R.id.status);
		this.settingsButton.setOnClickListener(this);
		
		this.context = context;
		// Registration happens in the constructor, not in bind, so each holder owns exactly one
		// registration from creation until release.
		this.refreshReceiver = new RefreshDeviceBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("VELRAVIK_DEVICE_STATE_REFRESH");
		
		context.registerReceiver(this.refreshReceiver, filter);
	}
	
	public final void release(){
		
		// unregisterReceiver throws IllegalArgumentException if the receiver is no longer
		// registered, so a second release fails here.
		this.context.unregisterReceiver(this.refreshReceiver);
		
		this.context = null;
		this.refreshReceiver = null;

		this.device = null;
		
		this.cover = null;
		this.settingsButton = null;
		this.nameView = null;
		this.snView = null;
		this.statusView = null;
	}
	
	public final void bind(Device dvr){
		
		this.device = dvr;
		
		// On a cache miss the default device_thumb drawable is set. This also replaces a picture
		// left from another device when the view is reused.
		Bitmap cachedPic = MediaStorage.getCachedBitmap(dvr.getSerialNumber());
		
		if(cachedPic == null){
			this.cover.setImageResource(R.drawable.device_thumb);
		}
		else{
			this.cover.setImageBitmap(cachedPic);
		}
		
		String sn = dvr.getSerialNumber();	
		this.snView.setText(sn);
		
		String name = dvr.getName();

		// A null or empty name falls back to the serial number, so the title is blank only if the
		// serial is blank too.
		if(TextUtils.isEmpty(name)){
			name = sn;
		}
		
		this.nameView.setText(name);
		
		int connId = dvr.getConnId();
		
		// isConnecting wins over connId. Otherwise connId picks the branch. Any value above 10000
		// gives the disabled2 background and the connected_broken text. The values 1 or 2, 7 and
		// 10 keep the enabled background, each with its own text. The values 0 and -2 use the
		// disabled background. Any other value, for example 3 or -1, falls to the enabled
		// option_setting branch.
		if(dvr.isConnecting()){
			
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_disabled);
			this.statusView.setText(R.string.device_is_connecting);
		}
		else if(connId > 10000){
			
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_disabled2);
			this.statusView.setText(R.string.device_item_view_connected_broken);
		}
		else if(connId == 1 ||connId == 2){
			
			this.statusView.setText(R.string.device_item_view_connected);
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_enabled);
		}		
		else if(connId == 7){
			
			this.statusView.setText(R.string.device_item_repwd_need);
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_enabled);
		}
		else if(connId == 10){
			
			this.statusView.setText(R.string.device_login_error);
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_enabled);
		}
		else if(connId == 0){
			
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_disabled);
			this.statusView.setText(R.string.device_item_view_unconnected);
		}
		else if(connId == -2){
			
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_disabled);
			this.statusView.setText(R.string.device_item_view_connecting);
		}
		else{
			
			this.statusView.setText(R.string.device_option_setting);
			this.settingsButton.setBackgroundResource(R.drawable.setting_button_enabled);
		}
	}
	
	public final void refresh(){
		this.bind(this.device);
	}

	@Override
	public void onClick(View view) {
		
		if(view == this.settingsButton){
			
			// Without a cloud account, settings are refused with a toast before the connection is
			// checked (as the long-press menu does).
			if(App.getInstance().getSession().isUsernameEmpty()){
				
				ToastUtils.showToastResId(R.string.device_func_unavailable);
				return;
			}
			
			// Only a connected device opens settings, and its serial number travels in the sn
			// extra. An unconnected device gets a toast instead.
			if(this.device.isConnected()){
				
				Intent intent = new Intent(context,SettingActivity.class);		
				intent.putExtra("sn", this.device.getSerialNumber());
				context.startActivity(intent);				
			}
			else{
				
				ToastUtils.showToastResId(R.string.device_not_connected_tip);
			}
		}
	}
}
