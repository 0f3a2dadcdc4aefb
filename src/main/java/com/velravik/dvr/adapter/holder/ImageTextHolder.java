/*
 * Holds the thumbnail, name, time and size views of one file row. They are looked up once, and
 * callers set them directly through the public fields.
 */
package com.velravik.dvr.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;

public final class ImageTextHolder {
	
	public ImageView thumbnail;
	
	public TextView nameView;
	
	public TextView timeView;
	
	public TextView sizeView;
	
	public ImageTextHolder(View view){
		this.thumbnail = (ImageView) view.findViewById(R.id.img);
		this.nameView = (TextView) view.findViewById(R.id.file_name);
		this.timeView = (TextView) view.findViewById(R.id.file_time);
		this.sizeView = (TextView) view.findViewById(R.id.file_size);
	}
}
