/*
 * Fills a recording summary row: title, subtitle, total size in megabytes, and a count followed by
 * the count_video string.
 */
package com.velravik.dvr.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

public final class RecordInfoHolder {
	
	private TextView subtitleView;
	private TextView countView;
	private TextView titleView;
	private TextView sizeView;
	
	public RecordInfoHolder(View view){
		this.subtitleView = (TextView)view.findViewById(R.id.record_subtitle);
		this.countView = (TextView)view.findViewById(R.id.record_count);
		this.titleView = (TextView)view.findViewById(R.id.record_title);
		this.sizeView = (TextView)view.findViewById(R.id.record_size);
	}
	
	public void bind(Context context, String title, String subtitle, int count, long size){
		this.titleView.setText(title);
		this.subtitleView.setText(subtitle);
		
		// Two-decimal megabytes from bytes: 5242880 gives 5.00MB, and a size of 0 shows 0.00MB.
		String mb = String.format("%1$1.2f", size / 1024.0 / 1024.0);
		
		this.sizeView.setText(mb + "MB");
		this.countView.setText(count + context.getString(R.string.count_video));
	}
}
