/*
 * Draws one scanned Wi-Fi network: its name, a signal icon picked from its quality, and a check
 * mark when it is the configured network.
 */
package com.velravik.dvr.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.dvr.R;

import spider.szc.JNI;

public final class WifiApHolder {

	private TextView essidView;
	private ImageView selectedIcon;
	private ImageView signalIcon;
	
	public WifiApHolder(View view){
		this.essidView = (TextView)view.findViewById(R.id.text_wlan_ssid);
		this.selectedIcon = (ImageView)view.findViewById(R.id.wlan_selected);
		this.signalIcon = (ImageView)view.findViewById(R.id.wlan_sgl);
	}
	
	public final void bind(JNI.WifiAp ap, JNI.WifiCfg wifiCfg){		
			
		this.essidView.setText(ap.essid);
		
		// The thresholds are strict: 76 and above gives sgl_4, 56–75 gives sgl_3, 31–55 gives
		// sgl_2, 6–30 gives sgl_1, and 5 or less gives the last resource. A quality of exactly 55
		// therefore shows sgl_2.
		if(ap.quality > 75){
			this.signalIcon.setImageResource(R.drawable.sgl_4);
		}
		else if(ap.quality > 55){
			this.signalIcon.setImageResource(R.drawable.sgl_3);
		}
		else if(ap.quality > 30){
			this.signalIcon.setImageResource(R.drawable.sgl_2);
		}
		else if(ap.quality > 5){
			this.signalIcon.setImageResource(R.drawable.sgl_1);
		}
		else{
			this.signalIcon.setImageResource(2131165190);
		}
		
		// ap.essid must be non-null, while a null configured essid just compares unequal.
		// INVISIBLE, unlike GONE, keeps the icon's space, so the row layout stays the same either
		// way.
		if(ap.essid.equals(wifiCfg.essid)){
			this.selectedIcon.setVisibility(android.view.View.VISIBLE);
		}
		else{
			this.selectedIcon.setVisibility(android.view.View.INVISIBLE);
		}		
	}
}
