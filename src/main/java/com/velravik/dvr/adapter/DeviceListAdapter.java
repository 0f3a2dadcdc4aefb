/*
 * Binds each CloudFile channel into a two-line row. The title is a localized channel prefix plus
 * the tail of the file name, and the subtitle is the file's size text. Each row keeps its
 * TwoTextHolder as the view's tag so a recycled row can be rebound.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.adapter.holder.TwoTextHolder;

import java.util.List;

/**
 * Lists a device's cloud channels, which are CloudFile entries.
 */
public final class DeviceListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List channels;

	public DeviceListAdapter(Context context, List channels) {
		this.context = context;
		this.channels = channels;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return channels.size();
	}

	@Override
	public final Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TwoTextHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.list_item_two_text_bottom, null);
			holder = new TwoTextHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextHolder) convertView.getTag();
		}
		CloudFile file = (CloudFile) channels.get(position);
		// The title takes only the text after the last underscore, so "cam_3" gives "3". A name
		// with no underscore gives lastIndexOf -1, so the index is 0 and the whole name is
		// appended.
		holder.titleView
				.setText(context.getString(R.string.domain_channel_title)
						+ file.getName().substring(
								file.getName().lastIndexOf('_') + 1));
		holder.subtitleView.setText(file.getSizeText());
		return convertView;
	}
}
