package com.velravik.dvr.devicelist;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velravik.dvr.account.Device;

/**
 * Starts a rename task with the serial number and the text typed at the moment OK is pressed.
 */
final class RenameClickListener implements DialogInterface.OnClickListener{
	final DeviceListFragment owner;
	private final Device camera;
	private final EditText nameInput;
	RenameClickListener(DeviceListFragment owner,Device camera,EditText nameInput){
		this.owner=owner;
		this.camera=camera;
		this.nameInput=nameInput;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new AddCameraTask(owner,owner.context).startTask(new String[]{camera.getSerialNumber(),nameInput.getText().toString()});
	}

}
