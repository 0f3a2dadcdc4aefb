/*
 * Constants shared by the push classes: a log tag, the names used to find the push plugin and its
 * services in the microkernel, intent action strings, and the preference file and key that hold an
 * activation state. InnerNotifierHandler compares that stored state with ACTIVE_NEVER to decide
 * whether to act on update callbacks.
 */
package com.huawei.deviceCloud.microKernel.push;

public class Const {
  public static final String TAG = "PushMicrokernel";

  /**
   * Plugin name passed to the framework's getPlugin, loadPlugin and checkSinglePlugin.
   */
  public static final String PUSH_SDK = "PushPlugin";

  /**
   * Service names looked up through the plugin context; callers use the first registered object
   * under each name.
   */
  public static final String PUSH_SERVICE = "PushService";

  public static final String PUSH_EVENT_RECEIVER_SERVICE = "PushEventReceiver";

  public static class ACTION {
    public static final String ACTION_PUSH = "com.huawei.intent.action.PUSH";

    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public static final String ACTION_CLIENT_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    public static final String ACTION_CLIENT_REGISTER = "com.huawei.android.push.intent.REGISTER";

    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

    public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

    public static final String ACTION_PUSH_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";

  
  }

  public static class SERVER {
    public static final String DEVICETOKEN = "device_token";
  }

  public static final class REPORT_ACTIVITY {
    /**
     * Preference file and key that store one of the ACTIVE_ values below.
     */
    public static final String FILE_NAME = "PushPluginInfo";
    public static final String ACTIVE_STATE = "active_state";

    public static final int ACTIVE_NEVER = 0;// 不做激活操作
    public static final int ACTIVE_OPEN = 1;// 做激活操作,但是未成功
    public static final int ACTIVE_SUCC = 2;// 激活操作成功
  }
}
