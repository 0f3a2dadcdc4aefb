/*
 * Follows Wi-Fi network state broadcasts and tells the setup screen whether Wi-Fi is connected.
 * Only NETWORK_STATE_CHANGED_ACTION is handled, and only when it carries network info; other
 * actions and a missing extra are ignored.
 */
package com.velravik.dvr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.View;

import com.velravik.dvr.util.Logger;

// 需要检查是否当前连上了wifi
final class WifiStateReceiver extends BroadcastReceiver {
	final ApStep2Activity activity;
	
	WifiStateReceiver(ApStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			// The network info extra can be absent, so it is checked before it is cast to
			// NetworkInfo.
			Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (parcelable != null) {
				NetworkInfo info = (NetworkInfo) parcelable;
				NetworkInfo.State state = info.getState();
				// CONNECTED is the only state that reports true; each of the other five listed
				// states reports false.
				switch (state) {
				case CONNECTED:
					Logger.debug(this.activity.TAG, "WIFI ---> CONNECTED");
					this.activity.setWifiStatus(true);
					break;
				case CONNECTING:
					Logger.debug(this.activity.TAG, "WIFI ---> CONNECTING");
					this.activity.setWifiStatus(false);
					break;
				case DISCONNECTED:
					Logger.debug(this.activity.TAG, "WIFI ---> DISCONNECTED");
					// On disconnect the progress and tip views are also hidden, which no other
					// state does.
					this.activity.progressView.setVisibility(View.INVISIBLE);
					this.activity.tipView.setVisibility(View.INVISIBLE);
					this.activity.setWifiStatus(false);
					break;
				case DISCONNECTING:
					Logger.debug(this.activity.TAG, "WIFI ---> DISCONNECTING");
					this.activity.setWifiStatus(false);
					break;
				case SUSPENDED:
					Logger.debug(this.activity.TAG, "WIFI ---> SUSPENDED");
					this.activity.setWifiStatus(false);
					break;
				case UNKNOWN:
					Logger.debug(this.activity.TAG, "WIFI ---> UNKNOWN");
					this.activity.setWifiStatus(false);
					break;
				// Any state not listed here leaves the Wi-Fi status unchanged.
				default:
					break;
				}
			}
		}
	}
}
