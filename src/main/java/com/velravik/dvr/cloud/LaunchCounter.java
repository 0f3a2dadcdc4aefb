/*
 * Wraps SharedAppSettings for the app instance to store the push token and a launch counter.
 * isFirstOpen both reads and increments the stored count, so it returns true only while the stored
 * count is 0.
 */
package com.velravik.dvr.cloud;

import com.velravik.dvr.App;
import com.velravik.dvr.prefs.AppSettings;
import com.velravik.dvr.prefs.shared.SharedAppSettings;
import com.velravik.dvr.repository.TextSetting;
import com.velravik.dvr.util.Logger;

public final class LaunchCounter implements TextSetting
{
	private final String tag = getClass().getSimpleName();
	private App app = App.getInstance();
	private AppSettings store = new SharedAppSettings(app);
	
	
	/**
	 * get push token
	 */
	@Override
	public final String getPushToken()
	{
		return store.getPushToken();
	}
	
	
	/**
	 * set push token
	 */
	@Override
	public final void setPushToken(String token)
	{
		store.setPushToken(token);
	}
	
	
	/**
	 * is first open
	 */
	public final boolean isFirstOpen()
	{
		// Example: a stored 0 becomes 1 and the call returns true; the next call reads 1, stores 2
		// and returns false.
		int openCount = store.getOpenCount();
		store.setOpenCount(openCount + 1);
		Logger.debug(tag, "OpenTimes:" + openCount);
		return openCount == 0;
	}
	
	
}
