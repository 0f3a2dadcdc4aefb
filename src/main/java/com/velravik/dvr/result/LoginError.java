/*
 * Login problems with no numeric codes, each bound to a string resource whose text toString
 * fetches through App.getInstance() on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum LoginError {
	LOGIN_LOCAL(R.string.LOGIN_LOCAL), LOGIN_ONLINE(R.string.LOGIN_ONLINE), PASSWORD_EMPTY(R.string.PASSWORD_EMPTY), USERNAME_FORMAT_ERROR(R.string.USERNAME_FORMAT_ERROR);

	private int messageId;

	private LoginError(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}
}
