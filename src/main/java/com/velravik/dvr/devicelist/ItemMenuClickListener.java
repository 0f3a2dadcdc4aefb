/*
 * Handles the long-press menu for one device: row 0 opens settings and row 1 asks to confirm
 * deletion. Settings need an account with a username and a connected device, otherwise a toast
 * explains why nothing opens. The confirmation dialog shows the serial number and hands OK to
 * DeleteConfirmListener.
 */
package com.velravik.dvr.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.velravik.dvr.App;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.activity.SettingActivity;
import com.velravik.dvr.util.ToastUtils;

final class ItemMenuClickListener implements DialogInterface.OnClickListener{
	final DeviceListFragment owner;
	private final String serialNumber;
	ItemMenuClickListener(DeviceListFragment owner,String serialNumber){
		this.owner=owner;
		this.serialNumber=serialNumber;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(which==0){
			Account session=App.getInstance().getSession();
			if(session.isUsernameEmpty()){
			    ToastUtils.showToastResId(R.string.tip_sign_up);
			}else{
				// The device is looked up by serial number at click time, after the menu was
				// shown.
				Device camera = owner.deviceManager.getDeviceBySn(serialNumber);

				// Connection state is read now, so a device that dropped while the menu was open
				// gets the toast.
				if(camera.isConnected()){
					Intent intent=new Intent(owner.context,SettingActivity.class);
					intent.putExtra("sn", serialNumber);
					owner.startActivity(intent);
				}else{
					ToastUtils.showToastResId(R.string.tip_device_not_connected);
				}
			}
		}else if(which==1){
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle(R.string.prompt);
			builder.setMessage(String.format(owner.getString(R.string.dialog_message_edit_delete), 
					serialNumber));
			builder.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(owner,serialNumber))
					.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
		}
	}

}
