/*
 * Lists local File objects in dark picture-file rows. Each inflated row gets one
 * PictureFileHolder, stored as its tag and reused when the row is recycled. Binding a row to its
 * file is left to the holder, which is also given the context.
 */
package com.velravik.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velravik.dvr.R;
import com.velravik.dvr.adapter.holder.PictureFileHolder;

import java.io.File;
import java.util.List;

public final class FileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List files;

	public FileAdapter(Context context, List files) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.files = files;
	}

	@Override
	public final int getCount() {
		return files.size();
	}

	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PictureFileHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.list_item_picture_file_dark, null);
			holder = new PictureFileHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PictureFileHolder) convertView.getTag();
		}
		// There is no bounds check here, and every element must be a File.
		File file = (File) files.get(position);
		holder.bind(context, file);
		return convertView;
	}
}
