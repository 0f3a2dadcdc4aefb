/*
 * Lists per-device totals of local recordings: a device label, a file count and a total size. The
 * three values come from parallel lists kept by the adapter. The label is the device name that the
 * DeviceManager instance returns for the serial number, or the serial itself when no device
 * matches.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.adapter.holder.FileInfoHolder;
import com.velravik.dvr.repository.DeviceCache;
import com.velravik.dvr.cloud.DeviceManager;

import java.util.List;

/**
 * names, sizes and counts are parallel lists indexed together; names are device serial numbers.
 */
public final class LocalFileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List names;
	private List sizes;
	private List counts;
	private DeviceCache manager;

	/**
	 * The constructor takes counts before sizes, which differs from the field order, so passing
	 * them the other way round mixes up the two lists.
	 */
	public LocalFileAdapter(Context context, List names,
			List counts, List sizes) {
		this.context = context;
		this.names = names;
		this.sizes = sizes;
		this.counts = counts;
		this.inflater = LayoutInflater.from(context);
		this.manager = DeviceManager.getInstance();
	}

	public final void removeByName(String name) {
		// Only the last matching serial is removed. The same index is dropped from all three lists
		// so they stay aligned.
		for (int i = names.size() - 1; i >= 0; i--) {
			if (((String) names.get(i)).equals(name)) {
				names.remove(i);
				sizes.remove(i);
				counts.remove(i);
				break;
			}
		}
	}

	@Override
	public final int getCount() {
		return names.size();
	}

	@Override
	public final Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileInfoHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_record_info_dark,
					null);
			holder = new FileInfoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FileInfoHolder) convertView.getTag();
		}
		String sn = (String) names.get(position);
		long size = (Long) sizes.get(position);
		// Each sizes entry must be a Long and each counts entry an Integer, or the casts fail.
		int count = (Integer) counts.get(position);
		Device device = manager.getDeviceBySn(sn);
		if (null == device) {
			holder.bind(context, sn, sn, count, size);
		} else {
			holder.bind(context, sn, device.getName(), count, size);
		}
		return convertView;
	}
}
