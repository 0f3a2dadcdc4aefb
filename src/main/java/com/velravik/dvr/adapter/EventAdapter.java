/*
 * Shows RecordFile entries in dark video-file rows. A VideoFileHolder is created once per inflated
 * view and kept as the view's tag, so a recycled row is rebound without creating a new holder. The
 * holder's bind receives the context along with the record and does all of the row's setup.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.account.RecordFile;
import com.velravik.dvr.adapter.holder.VideoFileHolder;

import java.util.List;

public final class EventAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List records;

	public EventAdapter(Context context, List records) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VideoFileHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_video_file_dark,
					null);
			holder = new VideoFileHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VideoFileHolder) convertView.getTag();
		}
		// The list is read by position with no bounds check, and every element must be a
		// RecordFile or the cast throws.
		RecordFile record = (RecordFile) records.get(position);
		holder.bind(context, record);
		return convertView;
	}
}
