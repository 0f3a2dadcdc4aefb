/*
 * Outcomes of a save request, each tied to a string resource that toString resolves on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum SaveResult {
	SUCCESS(R.string.SAVE_SUCCESS), FAIL(R.string.SAVE_FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	public static SaveResult fromCode(int i) {
		// 0 gives SUCCESS; every other code gives FAIL, so OTHER_ERROR and the network values
		// never come from here.
		return i == 0 ? SUCCESS : 1 == i ? FAIL : FAIL;
	}

	private int messageId;

	private SaveResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}
}
