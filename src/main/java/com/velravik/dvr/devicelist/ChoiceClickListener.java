/*
 * Records the row picked in the video-level single-choice dialog on the fragment, where the OK
 * button's QualityClickListener reads it later.
 */
package com.velravik.dvr.devicelist;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener{
	final DeviceListFragment owner;

	  ChoiceClickListener(DeviceListFragment owner){
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.selectedOption=which;
	}

}
