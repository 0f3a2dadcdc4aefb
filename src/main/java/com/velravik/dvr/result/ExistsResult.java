/*
 * Outcomes where EXISTS is a distinct answer, each tied to a string resource resolved by toString.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ExistsResult {
	SUCCESS(R.string.EXISTS_SUCCESS), EXISTS(R.string.EXISTS_EXISTS), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 gives SUCCESS and 1 gives EXISTS; any other code gives OTHER_ERROR, so the network values
	 * never come from this mapping.
	 */
	public static ExistsResult fromCode(int i) {
		ExistsResult ret;
		switch (i) {
		case 0:
			ret = ExistsResult.SUCCESS;
			break;
		case 1:
			ret = ExistsResult.EXISTS;
			break;
		default:
			ret = ExistsResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private ExistsResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}
}
