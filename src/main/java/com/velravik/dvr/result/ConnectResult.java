/*
 * Outcomes of a connect request, each tied to a string resource that toString resolves on every
 * call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ConnectResult {
	SUCCESS(R.string.CONNECT_SUCCESS), FAIL(R.string.CONNECT_FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 gives SUCCESS and 1 gives FAIL; any other code, negative ones included, gives OTHER_ERROR,
	 * so the network values never come from here.
	 */
	public static ConnectResult fromCode(int i) {
		ConnectResult ret;
		switch (i) {
		case 0:
			ret = ConnectResult.SUCCESS;
			break;
		case 1:
			ret = ConnectResult.FAIL;
			break;
		default:
			ret = ConnectResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private ConnectResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}
}
