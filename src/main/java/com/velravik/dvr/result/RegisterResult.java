/*
 * Outcomes of a registration request, each tied to a string resource that toString resolves
 * through App.getInstance() on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum RegisterResult {
	SUCCESS(R.string.REGISTER_SUCCESS), EXIST(R.string.EXIST), NOT_REGIST(R.string.REGISTER_NOT_REGIST), FAIL(R.string.REGISTER_FAIL), OTHER_EXIST(R.string.REGISTER_OTHER_EXIST), NETWORK_TIMEOUT(
			R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 to 4 give SUCCESS, EXIST, NOT_REGIST, FAIL and OTHER_EXIST in that order; any other code,
	 * such as 5 or -1, gives OTHER_ERROR, so NETWORK_TIMEOUT and NETWORK_ERROR never come from
	 * here.
	 */
	public static RegisterResult fromCode(int i) {
		RegisterResult ret;
		switch (i) {
		case 0:
			ret = RegisterResult.SUCCESS;
			break;
		case 1:
			ret = RegisterResult.EXIST;
			break;
		case 2:
			ret = RegisterResult.NOT_REGIST;
			break;
		case 3:
			ret = RegisterResult.FAIL;
			break;
		case 4:
			ret = RegisterResult.OTHER_EXIST;
			break;
		default:
			ret = RegisterResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private RegisterResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
