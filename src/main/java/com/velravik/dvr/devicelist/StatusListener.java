/*
 * Callbacks through which a player reports per-channel changes; most pass an int state code, while
 * a snapshot passes a result code with the saved path.
 */
package com.velravik.dvr.devicelist;

public interface StatusListener {

	void onOpenStateChanged(int channel, int state);
	void onSnapshotTaken(int channel, int result, String path);
	void onRecordSaved(int channel, String fileName);
	void onStopStateChanged(int channel, int state);
	void onTalkStartStateChanged(int channel, int state);
	void onTalkStopStateChanged(int channel, int state);
	void onRecordStartStateChanged(int channel, int state);
}
