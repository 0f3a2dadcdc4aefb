/*
 * Confirms a device deletion: special accounts get a not-supported toast and nothing is deleted,
 * otherwise a DeleteTask starts for the stored serial number.
 */
package com.velravik.dvr.devicelist;

import android.content.DialogInterface;

import com.velravik.dvr.R;
import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.util.ToastUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final DeviceListFragment owner;
	private final String serialNumber;
	
	DeleteConfirmListener(DeviceListFragment owner,String serialNumber){
		this.owner=owner;
		this.serialNumber=serialNumber;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Account account=App.getInstance().getSession();
		// The session is read when OK is pressed, not when the dialog was built.
		if(account.isSpecialAccount()){
			ToastUtils.showToastResId(R.string.tip_not_support);
			return;
		}
		// Only the serial number is passed, so the task looks the device up again in the
		// background.
		new DeleteTask(owner,owner.context).startTask(new String[]{serialNumber});
	}

}
