/*
 * Online states of an account or id, each tied to a string resource that toString resolves through
 * App.getInstance() on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum OnlineStatus {
	OPENED(R.string.EXIST_OPENED), UNOPEN(R.string.EXIST_UNOPEN), USERNAME_NOT_EXIST(R.string.EXIST_USERNAME_NOT_EXIST), ID_NOT_EXIST(R.string.EXIST_ID_NOT_EXIST), NETWORK_TIMEOUT(
			R.string.NETWORK_TIMEOUT), NETWORK_ERROR(R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0 to 3 give OPENED, UNOPEN, USERNAME_NOT_EXIST and ID_NOT_EXIST in that order; any other
	 * code, such as 4 or -1, gives OTHER_ERROR, so the network values never come from here.
	 */
	public static OnlineStatus fromCode(int i) {
		OnlineStatus ret;
		switch (i) {
		case 0:
			ret = OnlineStatus.OPENED;
			break;
		case 1:
			ret = OnlineStatus.UNOPEN;
			break;
		case 2:
			ret = OnlineStatus.USERNAME_NOT_EXIST;
			break;
		case 3:
			ret = OnlineStatus.ID_NOT_EXIST;
			break;
		default:
			ret = OnlineStatus.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private OnlineStatus(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}
}
