/*
 * Maps the index chosen in a dialog to a network form: 0 shows the static IP form and 1 the DHCP
 * form. Any other index does nothing.
 */
package com.velravik.dvr.activity;

import android.content.DialogInterface;

final class NetErrorDialogClickListener implements DialogInterface.OnClickListener {

	final NetErrorActivity activity;

	NetErrorDialogClickListener(NetErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (0 == which) {
			activity.showStaticIpMode();
		} else if (1 == which) {
			activity.showDhcpMode();
		}
	}

}
