package com.velravik.dvr.devicelist;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velravik.dvr.account.Device;

/**
 * Starts a connect task with the serial number and the password typed at the moment OK is pressed.
 */
final class RenameClickListener implements DialogInterface.OnClickListener{
	final DeviceListFragment owner;
	private final Device camera;
	private final EditText passwordInput;
	RenameClickListener(DeviceListFragment owner,Device camera,EditText passwordInput){
		this.owner=owner;
		this.camera=camera;
		this.passwordInput=passwordInput;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new AddCameraTask(owner,owner.context).startTask(new String[]{camera.getSerialNumber(),passwordInput.getText().toString()});
	}

}
