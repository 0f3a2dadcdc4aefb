/*
 * Outcomes of a generic action, each bound to a string resource; toString looks the text up
 * through App.getInstance() on every call rather than caching it.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ActionResult {
	SUCCESS(R.string.ACTION_SUCCESS), FAIL(R.string.ACTION_FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	private int messageId;

	private ActionResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
