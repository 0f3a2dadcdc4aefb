/*
 * Feeds a list of FileEntry objects to a list widget, one row per entry, using the
 * setting_cloud_store_item layout. Each row is filled by a CloudStoreHolder against the single
 * Device given at construction. getView reuses a recycled row when one is offered and takes its
 * holder back out of the view tag, so each row view keeps one holder for its whole life.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.holder.CloudStoreHolder;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.FileEntry;

import java.util.List;

public final class CloudStoreListAdapter extends BaseAdapter{

	private Device device;
	
	private LayoutInflater layoutInflater;
	/**
	 * Stored by reference, so the owner must call notifyDataSetChanged after changing its
	 * contents. Every element must be a FileEntry, or getView throws ClassCastException.
	 */
	private List filelist;
	
	public CloudStoreListAdapter(Context context, Device device, List filelist){
		
		this.device = device;
		this.filelist = filelist;
		
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return filelist.size();
	}

	public Object getItem(int position) {
		return filelist.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		CloudStoreHolder holder = null;
		
		if(convertView == null){
			
			view = layoutInflater.inflate(R.layout.setting_cloud_store_item, null);
						
			holder = new CloudStoreHolder(view);
			
			view.setTag(holder);
		}
		else{			
			view = convertView;		
			holder = (CloudStoreHolder) view.getTag();
		}
		
		FileEntry cloudFile = (FileEntry) filelist.get(position);
		
		holder.bind(cloudFile, device);
		
		return view;
	}

}
