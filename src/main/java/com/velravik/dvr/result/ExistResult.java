/*
 * Outcomes of an existence check, each tied to a string resource that toString resolves on every
 * call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ExistResult {
	SUCCESS(R.string.EXIST_SUCCESS), NOT_EXIST(R.string.EXIST_NOT_EXIST), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 gives SUCCESS and 1 gives NOT_EXIST; any other code gives OTHER_ERROR, so NETWORK_TIMEOUT
	 * and NETWORK_ERROR never come from here.
	 */
	public static ExistResult fromCode(int i) {
		ExistResult ret;
		switch (i) {
		case 0:
			ret = ExistResult.SUCCESS;
			break;
		case 1:
			ret = ExistResult.NOT_EXIST;
			break;
		default:
			ret = ExistResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private ExistResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
