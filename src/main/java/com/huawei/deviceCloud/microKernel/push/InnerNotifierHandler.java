/*
 * Receives update-check callbacks from the microkernel for the push plugin and carries the
 * framework, context and intent of the broadcast that started the check. When the local plugin is
 * current it loads the plugin and forwards the stored intent. When a newer version exists it runs
 * the supplied download handler, but only under a preference gate. passReceiver is also called
 * directly by EventReceiver to hand an intent to the first receiver the plugin registers. Several
 * callbacks are left empty.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.util.ArrayList;

public class InnerNotifierHandler implements IUpdateNotifier {

  public InnerNotifierHandler(MicroKernelFramework framework,Context context,Intent intent) {
    this.framework = framework;
    this.context = context;
    this.intent = intent;
  }

  /**
   * Captured at construction so the callbacks can forward the original broadcast after the
   * asynchronous check.
   */
  public MicroKernelFramework framework;
  public Context context;
  public Intent intent; 

  @Override
  public void downloadFailed(ComponentInfo componentInfo, boolean runnable, int errorStatus) {
  }

  @Override
  public void downloaded(ComponentInfo componentInfo) {
    try {
		PushPreferences pushPrefs = new PushPreferences(context,	        "UpdateHelper");
      int state = new PushPreferences(context,Const.REPORT_ACTIVITY.FILE_NAME)
          .getInt(Const.REPORT_ACTIVITY.ACTIVE_STATE);
      // Same gate as thereAreNewVersion: the stored activation state must differ from ACTIVE_NEVER
      // and "key" in "UpdateHelper" must read 0.
      if (state != Const.REPORT_ACTIVITY.ACTIVE_NEVER && pushPrefs.getInt("key") == 0) {
    	  Log.v(Const.TAG, "downloaded");
    	  
        
      }
    } catch (Exception e) {
      Log.v(Const.TAG, "", e);
    }
  }

  @Override
  public void downloading(ComponentInfo componentInfo, long downloaded, long total) {
  }

  @Override
  public void localIsRecent(ComponentInfo componentInfo) {
    try {
		Log.d(Const.TAG,
          "CURRENT_PLUGIN_EXIST");
		// The plugin may not be loaded yet when the check reports it current, so it is loaded
		// before forwarding.
		if (framework.getPlugin(Const.PUSH_SDK) == null) {
			framework.loadPlugin(Const.PUSH_SDK);
    }
      // no need to download
		passReceiver(context, intent);
    } catch (Exception e) {
		Log.e(Const.TAG, e.toString()); 
    }
  }

  @Override
  public void startDownload(ComponentInfo componentInfo) {
  }

  @Override
  public void thereAreNewVersion(ComponentInfo componentInfo, Runnable downloadHandler,
          boolean runnable) {
    try {
		PushPreferences pushPrefs = new PushPreferences(context,
          "UpdateHelper");
      int state = new PushPreferences(context,Const.REPORT_ACTIVITY.FILE_NAME)
          .getInt(Const.REPORT_ACTIVITY.ACTIVE_STATE);
      // Downloads only if activation has been attempted (state other than ACTIVE_NEVER) and the
      // "UpdateHelper" preference "key" reads 0; otherwise the new version is ignored and the
      // intent is not forwarded.
      if (state != Const.REPORT_ACTIVITY.ACTIVE_NEVER && pushPrefs.getInt("key") == 0) {
      	Log.v(Const.TAG, "thereAreNewVersion downloadHandler.run()");
        downloadHandler.run();
      }
    } catch (Exception e) {
      Log.v(Const.TAG, "", e);
    }
  }
  
  
    /**
     * The context and intent parameters are used here, not the fields of the same names.
     */
    public void passReceiver(final Context context, final Intent intent) {
    try {
		if (framework.getPlugin(Const.PUSH_SDK) != null) {
			@SuppressWarnings("rawtypes")
			ArrayList receivers = (ArrayList) framework.getPluginContext()
					.getService(Const.PUSH_EVENT_RECEIVER_SERVICE);
        // Only the first registered receiver gets the intent; an empty or missing list is skipped
        // silently.
        if (receivers != null && !receivers.isEmpty()) {
			Log.d(Const.TAG, "passReceiver to PushEventReceiver,the receiver size is "+ receivers.size());
          ((BroadcastReceiver) receivers.get(0)).onReceive(context,
                  intent);
        }
      } else {
			Log.d(Const.TAG, "in passReceiver,can't get PushPlugin");
      }
    } catch (Exception e) {
		Log.d(Const.TAG, "passReceiver error ," + e.toString());
      }
  }
}
