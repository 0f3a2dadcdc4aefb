/*
 * Turns a list of JNI.WifiAp scan results into rows of the setting_net_wlan_item layout, each
 * filled by a WifiApHolder. The single JNI.WifiCfg given at construction is passed to every bind,
 * so each row can compare its network name with the configured one. There is no setter, so a
 * different config needs a new adapter.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.holder.WifiApHolder;

import java.util.List;

import spider.szc.JNI;

public final class WifiApAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List aps;
	private JNI.WifiCfg wifiConfig;
	
	public WifiApAdapter(Context context, List aps, JNI.WifiCfg wifiConfig){
		this.inflater = LayoutInflater.from(context);
		this.aps = aps;
		this.wifiConfig = wifiConfig;
	}
	
	@Override
	public int getCount() {
		return this.aps.size();
	}

	@Override
	public Object getItem(int position) {
		return this.aps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup vg) {
		
		View apItem = null;
		WifiApHolder holder = null;
				
		if(view == null){	
			apItem = inflater.inflate(R.layout.setting_net_wlan_item, null);
			
			holder = new WifiApHolder(apItem);			
			apItem.setTag(holder);
		}
		else{			
			apItem = view;	
			holder = (WifiApHolder) apItem.getTag();
		}
		
		// Elements must be JNI.WifiAp, or the cast throws ClassCastException.
		JNI.WifiAp ap = (JNI.WifiAp)this.aps.get(pos);
		holder.bind(ap, this.wifiConfig);
				
		return apItem;
	}
}
