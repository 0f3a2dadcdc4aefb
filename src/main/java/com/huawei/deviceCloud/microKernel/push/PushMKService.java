/*
 * Stands in as an Android Service and forwards each lifecycle call to the Service object that the
 * push plugin registers as PushService. Every callback first calls getPushService, which starts
 * the microkernel, loads the plugin if it is absent and takes the first registered service. If
 * none is found, the callbacks do nothing, and onStartCommand falls back to START_STICKY.
 * onDestroy also schedules the app's launch activity one second ahead and then kills its own
 * process.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

import java.util.ArrayList;

public class PushMKService extends Service {

	private MicroKernelFramework framework;

	/**
	 * Returns null when the plugin cannot be loaded or registers no PushService; errors are
	 * logged, not thrown.
	 */
	public Object getPushService() {
		Object pushService = null;
		try {
			framework = MicroKernelFramework.getInstance(this);
			framework.start();
			android.util.Log.d(Const.TAG, "framework is running");
			if (framework.getPlugin(Const.PUSH_SDK) == null) {
				android.util.Log.d(Const.TAG, "try to load PushPlugin");
				framework.loadPlugin(Const.PUSH_SDK);
			}
			if (framework.getPlugin(Const.PUSH_SDK) != null) {
				android.util.Log.d(Const.TAG, "try to get PushService");

				// The first entry is cast to Service by the callers, so a non-Service entry ends
				// up in their catch blocks.
				final ArrayList services = (ArrayList) framework
						.getPluginContext().getService(Const.PUSH_SERVICE);
				if (services != null && !services.isEmpty()) {
					pushService = services.get(0);
				}

			} else {
				android.util.Log.d(Const.TAG, "PushService Plugin is not exist");
			}

		} catch (Exception e) {

			android.util.Log.d(Const.TAG,
					"run into getPushService error " + e.toString(), e);
		}

		return pushService;

	}

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ibinder = null;
		try {
			Service sourceService = (Service) getPushService(); // 真正的PushService
																// 服务
			android.util.Log.d(Const.TAG, "on PushMkService onBind");
			if (sourceService != null) {
				android.util.Log.d(Const.TAG,
						"call PushService onBind  and pushService.hashCode()"
								+ sourceService.hashCode());
				ibinder = sourceService.onBind(intent);
			}

		} catch (Exception e) {
			android.util.Log.e(Const.TAG,
					"on PushMkService onBind error " + e.toString(), e);
		}
		return ibinder;
	}

	@Override
	public void onCreate() {

		Service sourceService;
		try {
			sourceService = (Service) getPushService();

			android.util.Log.d(Const.TAG, "on PushMkService onCreat");
			if (sourceService != null) {
				android.util.Log.d(Const.TAG,
						"call PushService onCreatee  and pushService.hashCode()"
								+ sourceService.hashCode());
				sourceService.onCreate();
			}
		} catch (Exception e) {

			android.util.Log.e(Const.TAG,
					"on PushMkService onCreate error " + e.toString(), e);

		}

	}

	@Override
	public void onDestroy() {
		try {
			Service sourceService = (Service) getPushService();
			android.util.Log.d(Const.TAG, "on PushMkService onDestroy");
			if (sourceService != null) {
				android.util.Log.d(Const.TAG,
						"call PushService onDestroy  and pushService.hashCode()"
								+ sourceService.hashCode());
				sourceService.onDestroy();
			}
			// A launch intent exists only if the package has a launcher activity; without one, no
			// alarm is set.
			Intent intent = hasActivity(this, getPackageName());
			if (null != intent) {
				AlarmManager am = (AlarmManager) this
						.getSystemService(Context.ALARM_SERVICE);
				// The alarm must be set before the process is killed, because the system
				// AlarmManager fires it after this process is gone.
				am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
						PendingIntent.getActivity(this, 0, intent.addFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_SINGLE_TOP), 0));
			}
			android.util.Log.e(Const.TAG, "stopPushProcess,set alarm ");
			// Ends the process after forwarding onDestroy, so nothing after this call runs.
			Process.killProcess(Process.myPid());
		} catch (Exception e) {
			android.util.Log.e(Const.TAG,
					"on PushMkService onDestroy error " + e.toString(), e);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returned unchanged when no plugin service exists or forwarding throws.
		int startMode = Service.START_STICKY;
		try {
			Service sourceService = (Service) getPushService();
			android.util.Log.d(Const.TAG,
					"on PushMkService onStartCommand");
			if (sourceService != null) {
				android.util.Log.d(Const.TAG,
						"call PushService onStartCommand  and pushService.hashCode()"
								+ sourceService.hashCode());
				startMode = sourceService.onStartCommand(intent, flags,
						startId);
			}

		} catch (Exception e) {

			android.util.Log.e(Const.TAG,
					"on PushMkService onStartCommand error " + e.toString(), e);

		}

		return startMode;

	}

	/**
	 * Returns the package's launch intent, or null when there is none or the lookup throws.
	 */
	public static Intent hasActivity(Context context, String packageName) {

		PackageManager pkgMgr = context.getPackageManager();

		Intent intent = null;

		try {

			intent = pkgMgr.getLaunchIntentForPackage(packageName);

		} catch (Exception e) {
			android.util.Log.e(Const.TAG, e.toString());

		}

		return intent;

	}

}
