/*
 * Collapses a player status code into three states: 0 is SUCCESS, 7, 10 and 17 are FAIL, every
 * other code RECONNECTION.
 */
package com.velravik.dvr.result;

public enum PlayerState {
	SUCCESS, FAIL, RECONNECTION;

	public static PlayerState fromCode(int i) {
		PlayerState ret;
		switch (i) {
		case 0:
			ret = SUCCESS;
			break;
		case 7:
		case 10:
		case 17:
			ret = FAIL;
			break;
		default:
			ret = RECONNECTION;
			break;
		}
		return ret;
	}

}
