/*
 * Outcomes of a settings change, each tied to a string resource that toString resolves through
 * App.getInstance() on every call.
 */
package com.velravik.dvr.result;

import com.velravik.dvr.App;
import com.velravik.dvr.R;

public enum SettingResult {
	SETTING_SUCCESS(R.string.SETTING_SUCCESS), SETTING_FAIL(R.string.SETTING_FAIL), NOT_OWNER(R.string.SETTING_NOT_OWNER), NETWORK_TIMEOUT(R.string.NETWORK_TIMEOUT), NETWORK_ERROR(
			R.string.NETWORK_ERROR), OTHER_ERROR(R.string.OTHER_ERROR);

	/**
	 * 0, 1 and 2 give SETTING_SUCCESS, SETTING_FAIL and NOT_OWNER, 3 gives NETWORK_ERROR, and any
	 * other code gives OTHER_ERROR, so NETWORK_TIMEOUT never comes from here.
	 */
	public static SettingResult fromCode(int i) {
		SettingResult ret;
		switch (i) {
		case 0:
			ret = SettingResult.SETTING_SUCCESS;
			break;
		case 1:
			ret = SettingResult.SETTING_FAIL;
			break;
		case 2:
			ret = SettingResult.NOT_OWNER;
			break;
		case 3:
			ret = SettingResult.NETWORK_ERROR;
			break;
		default:
			ret = SettingResult.OTHER_ERROR;
			break;
		}
		return ret;
	}

	private int messageId;

	private SettingResult(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public final String toString() {
		return App.getInstance().getString(this.messageId);
	}

}
