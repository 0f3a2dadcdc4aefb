/*
 * Applies the video level chosen in the menu dialog on OK: row 1 sets protocol mode 1, row 2 sets
 * mode 2 and any other row sets mode 4.
 */
package com.velravik.dvr.devicelist;

import android.content.DialogInterface;

import com.velravik.dvr.account.Device;

final class QualityClickListener implements DialogInterface.OnClickListener{
	final DeviceListFragment owner;
	QualityClickListener(DeviceListFragment owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(owner.selectedOption==1){
			Device.setProtocolMode(1);
		}else if(owner.selectedOption==2){
			Device.setProtocolMode(2);
		}else{
			Device.setProtocolMode(4);
		}
	}

}
