/*
 * Shows devices in rows with the device name, its serial number, a size figure and a cached
 * thumbnail. items and sizes are parallel lists read at the same position, so sizes needs at least
 * as many entries as items. The thumbnail comes from MediaStorage's bitmap cache keyed by serial
 * number, with a placeholder icon when nothing is cached.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.holder.ImageTextHolder;
import com.velravik.dvr.util.MediaStorage;

import java.text.DecimalFormat;
import java.util.List;

public final class FileSizeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private List sizes;

	public FileSizeAdapter(Context context, List items,
			List sizes) {
		this.context = context;
		this.items = items;
		this.sizes = sizes;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_image_text_right,
					null);
			holder = new ImageTextHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}
		Device device = (Device) items.get(position);
		// The unboxing cast needs each sizes entry to be a non-null Long.
		long size = (Long) sizes.get(position);
		holder.nameView.setText(device.getName());
		holder.timeView.setText(device.getSerialNumber());
		// A negative size leaves the size text empty.
		if (size < 0) {
			holder.sizeView.setText("");
		} else {
			StringBuilder sb = new StringBuilder();
			// Bytes are shown as megabytes with two decimals. 524288 bytes is 0.5, which formats
			// as ".50", so a "0" is prepended to give "0.50MB". 3145728 bytes gives "3.00MB".
			String strSize = new DecimalFormat("#.00").format(size
					/ (1024 * 1024d));
			sb.append(context.getString(R.string.mobile_file_size));
			if (strSize.startsWith(".")) {
				sb.append("0");
			}
			sb.append(strSize).append("MB");
			holder.sizeView.setText(sb.toString());
		}
		Bitmap preview = MediaStorage.getCachedBitmap(device.getSerialNumber());
		if (null == preview) {
			holder.thumbnail.setImageResource(R.drawable.placeholder_icon_hello);
		} else {
			holder.thumbnail.setImageBitmap(preview);
		}
		return convertView;
	}
}
