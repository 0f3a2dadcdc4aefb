/*
 * Outcomes of a step that may have more to follow; SUCCESS_MORE and SUCCESS_COMPLETE share one
 * success message, so only the constant, not toString, tells them apart.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ProgressResult {
	SUCCESS_MORE(R.string.ACTION_SUCCESS), SUCCESS_COMPLETE(R.string.ACTION_SUCCESS), FAIL(R.string.ACTION_FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(
			R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	private int messageId;

	private ProgressResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
