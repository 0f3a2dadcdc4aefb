/*
 * Looks up a row's main and secondary text views once and exposes them as public fields for the
 * caller to fill.
 */
package com.velravik.dvr.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velravik.dvr.R;

public final class TwoTextHolder {
	
	public TextView titleView;
	
	public TextView subtitleView;
	
	public TwoTextHolder(View view){
		this.titleView = (TextView)view.findViewById(R.id.main_text);
		this.subtitleView = (TextView)view.findViewById(R.id.sub_text);
	}
}
