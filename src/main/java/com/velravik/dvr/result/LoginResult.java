/*
 * Outcomes of a login attempt, each tied to a string resource whose text toString fetches through
 * App.getInstance() on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum LoginResult {

	LOGIN_SUCCESS(R.string.LOGIN_SUCCESS), USERNAME_NOT_EXIST(R.string.USERNAME_NOT_EXIST), PASSWORD_ERROR(R.string.USERNAME_NOT_EXIST), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(
			R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0, 1 and 2 give LOGIN_SUCCESS, USERNAME_NOT_EXIST and PASSWORD_ERROR; any other code gives
	 * OTHER_ERROR, so the network values never come from here.
	 */
	public static LoginResult fromCode(int i) {
		LoginResult ret;
		switch (i) {
		case 0:
			ret = LoginResult.LOGIN_SUCCESS;
			break;
		case 1:
			ret = LoginResult.USERNAME_NOT_EXIST;
			break;
		case 2:
			ret = LoginResult.PASSWORD_ERROR;
			break;
		default:
			ret = LoginResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private LoginResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
