/*
 * Lists Device objects with the device_item_remote layout, one RemoteDeviceHolder per row view.
 * Each holder registers a broadcast receiver when it is created. The adapter therefore records
 * every holder it creates, and releaseAll unregisters them all once the list is no longer needed.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.holder.RemoteDeviceHolder;
import com.velravik.dvr.account.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程访问设备列表Adapter
 * @ClassName: RemoteDeviceListAdapter
 */
public final class RemoteDeviceListAdapter extends BaseAdapter {
	
	private Context context;
	private List devices;	
	private LayoutInflater inflater;

	/**
	 * Grows by one each time getView inflates a new row view, never on reuse, and is never cleared
	 * here.
	 */
	private List holders;
	
	public RemoteDeviceListAdapter(Context context, List devices){
		this.context = context;
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
		this.holders = new ArrayList();
	}
	
	public final List getHolders(){
		return this.holders;
	}
	
	/**
	 * Call once, after the list is no longer shown. Each release unregisters a receiver and nulls
	 * the holder's views, but the holders stay in the list. A second call would unregister again,
	 * which throws IllegalArgumentException.
	 */
	public final void releaseAll(){
		for(RemoteDeviceHolder holder : (List<RemoteDeviceHolder>)holders){
			holder.release();
		}
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}
	
	@Override
	public Object getItem(int position) {		
		return devices.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RemoteDeviceHolder holder = null;
		
		if(convertView == null){
			view = inflater.inflate(R.layout.device_item_remote, null);
			holder = new RemoteDeviceHolder(this.context, view);
			view.setTag(holder);
			
			// Only newly created holders are recorded, so the list holds exactly one holder per
			// inflated row view.
			this.holders.add(holder);
		}else{
			view = convertView;	
			holder = (RemoteDeviceHolder) view.getTag();
		}
		
		Device entry = (Device)devices.get(position);		
		holder.bind(entry);
		
		return view;
	}

}
