/*
 * Generic outcomes with no numeric mapping, each bound to a string resource that toString resolves
 * on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum SimpleResult {
	SUCCESS(R.string.SUCCESS), FAIL(R.string.FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	private int messageId;

	private SimpleResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
