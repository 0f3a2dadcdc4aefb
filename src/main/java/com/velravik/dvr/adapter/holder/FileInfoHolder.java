/*
 * Fills a four-text summary row: title, subtitle, a byte total shown in megabytes, and an item
 * count followed by the item_unit string.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

public final class FileInfoHolder {
	
	private TextView subtitleView;
	private TextView countView;
	private TextView titleView;
	private TextView sizeView;
	
	public FileInfoHolder(View view){
		this.subtitleView = (TextView)view.findViewById(R.id.pic_subtitle);
		this.countView = (TextView)view.findViewById(R.id.pic_count);
		this.titleView = (TextView)view.findViewById(R.id.pic_title);
		this.sizeView = (TextView)view.findViewById(R.id.pic_size);
	}
	
	public void bind(Context context, String title, String subtitle, int count, long size){
		this.titleView.setText(title);
		this.subtitleView.setText(subtitle);
		
		// Divides the bytes by 1024 twice and keeps two decimals: 1572864 bytes gives 1.50, shown
		// as 1.50MB. The default locale decides the decimal separator.
		String mb = String.format("%1$1.2f", size / 1024.0 / 1024.0);
		
		this.sizeView.setText(mb + "MB");
		this.countView.setText(count + context.getString(R.string.item_unit));
	}
}
