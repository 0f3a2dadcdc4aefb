package com.velravik.dvr.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;
import com.velravik.dvr.account.CloudFile;

/**
 * Holds a row's views plus a CloudFile and a hasPreview flag that other code fills in; the
 * constructor sets only the views.
 */
public final class ChannelHolder {
	
	public ImageView icon;
	
	public TextView nameView;
	
	public TextView detailView;
	
	public CloudFile file;
	
	public boolean hasPreview;
	
	public ChannelHolder(View view){
		this.icon = (ImageView)view.findViewById(R.id.icon);
		this.nameView = (TextView)view.findViewById(R.id.channel_name);
		this.detailView = (TextView)view.findViewById(R.id.channel_detail);
	}
}
