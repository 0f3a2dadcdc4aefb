/*
 * Grid adapter that binds Device items through DeviceItemHolder rows. Every holder created in
 * getView is also kept in holders, so getHolders can hand them out and release can free each of
 * them. After release the item list, holder list and context are null, so the adapter must not be
 * used again.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.holder.DeviceItemHolder;

import java.util.ArrayList;
import java.util.List;

public final class CardAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private List holders;

	public CardAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		
		this.holders = new ArrayList();
	}
	
	public final List getHolders() {
		return holders;
	}

	public final void release() {
		for (DeviceItemHolder holder : (List<DeviceItemHolder>) holders) {
			holder.release();
		}
		holders = null;
		items = null;
		context = null;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A position at or past the end of the list skips inflation and binding, and convertView
		// is returned as it was passed in.
		if (position < items.size()) {
			DeviceItemHolder holder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item_image_text_top_grey, null);
				holder = new DeviceItemHolder(context, convertView);
				convertView.setTag(holder);
				// A recycled view reuses the holder in its tag, so holders gains one entry per
				// inflated view, not one per position.
				holders.add(holder);
			} else {
				holder = (DeviceItemHolder) convertView.getTag();
			}
			holder.bind((Device) items.get(position));
		}
		return convertView;
	}
}
