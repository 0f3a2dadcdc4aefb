package com.velravik.dvr.devicelist;

/**
 * Per-channel callbacks; the meaning of each int code is decided by the caller.
 */
public interface StatusListener {

	void onProgress(int channel, int progress);
	void onError(int channel, int error, String value);
	void onResult(int channel, String url);
	void onStatusChanged(int channel, int state);
	void onSuccess(int channel, int state);
	void onFailure(int channel, int state);
	void onCancel(int channel, int state);
}
