/*
 * Entry point for broadcasts that routes each intent to the push plugin's event receiver. It
 * starts the microkernel singleton from the application context. On a connectivity change it asks
 * the framework to check the push plugin for updates, and the InnerNotifierHandler callbacks
 * decide whether to download or forward. For any other intent it loads the plugin if needed and
 * forwards at once. Exceptions are logged and swallowed so the broadcast never fails.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

public class EventReceiver extends BroadcastReceiver {
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private MicroKernelFramework framework;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent != null && context != null) {
			Log.d(Const.TAG, "Receive an intent:" + intent.toURI());
			// Set on every broadcast, before the framework is obtained and started.
			Configuration.setReleaseMode(true);

			try {
				framework = MicroKernelFramework.getInstance(context.getApplicationContext());
				framework.start();
				Log.d(Const.TAG, "Microkernel framework is running");
				// Only connectivity changes trigger an update check, which forwards the intent
				// later from localIsRecent.
				if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
					framework.checkSinglePlugin(Const.PUSH_SDK, new InnerNotifierHandler(
					        framework, context, intent));
				} else {
					// Loading first lets passReceiver find the plugin's registered receiver.
					if (framework.getPlugin(Const.PUSH_SDK) == null) {
						framework.loadPlugin(Const.PUSH_SDK);
					}
					final InnerNotifierHandler handler  = new  InnerNotifierHandler(
					        framework, context, intent);
					handler.passReceiver(context, intent);

				}

			} catch (Exception e) {
				Log.e(Const.TAG, "passReceiver Exception error " + e.toString());
			}

		} else {
			Log.d(Const.TAG, "intent or context is null");
		}
	}

	
}
