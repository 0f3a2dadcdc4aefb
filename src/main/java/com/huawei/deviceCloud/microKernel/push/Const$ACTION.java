package com.huawei.deviceCloud.microKernel.push;

/**
 * Intent action strings for push registration, messages and state queries.
 */
public class Const$ACTION {
  public static final String ACTION_PUSH = "com.huawei.intent.action.PUSH";

  public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

  public static final String ACTION_CLIENT_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

  public static final String ACTION_CLIENT_REGISTER = "com.huawei.android.push.intent.REGISTER";

  public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

  public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

  public static final String ACTION_PUSH_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";

  
}
