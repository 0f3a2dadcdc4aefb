/*
 * Fills the SSID field and the security type from a Wi-Fi list dialog, using the tapped index in
 * both the name array and the scan results.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;

import java.util.List;

final class WifiChoiceListener implements DialogInterface.OnClickListener {
	final ApStep3Activity activity;
	private final String[] ssids;
	private final List results;
	
	WifiChoiceListener(ApStep3Activity activity, String[] ssids, List results) {
		this.activity = activity;
		this.ssids = ssids;
		this.results = results;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The same index is used in both collections, so they must have the same order and length.
		activity.ssidText.setText(ssids[which]);
		// The security type is parsed from the capabilities string of the chosen scan result.
		activity.securityType = ApStep3Activity.parseSecurityType((
				(ScanResult)results.get(which)).capabilities);
	}
}
