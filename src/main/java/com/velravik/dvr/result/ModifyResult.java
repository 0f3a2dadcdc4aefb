/*
 * Outcomes of a modify request, each tied to a string resource that toString resolves on every
 * call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum ModifyResult {
	SUCCESS(R.string.MODIFY_SUCCESS), FAIL(R.string.MODIFY_FAIL), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 gives SUCCESS and 1 gives FAIL; any other code gives OTHER_ERROR, so NETWORK_TIMEOUT and
	 * NETWORK_ERROR never come from here.
	 */
	public static ModifyResult fromCode(int i) {
		ModifyResult ret;
		switch (i) {
		case 0:
			ret = ModifyResult.SUCCESS;
			break;
		case 1:
			ret = ModifyResult.FAIL;
			break;
		default:
			ret = ModifyResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private ModifyResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
