package com.velravik.dvr.devicelist;

final class SendControlRunnable implements Runnable {

	final PlayerFragment owner;
	
	private final int command;

	SendControlRunnable(PlayerFragment playerFragment, int command) {
		this.owner = playerFragment;
		this.command = command;
	}

	@Override
    public final void run() {
		// While this flag is set, sendControlCommand skips every command except 100.
		owner.commandPending = true;
		owner.camera.ptzControl(this.command);
		owner.commandPending = false;
    }

}
