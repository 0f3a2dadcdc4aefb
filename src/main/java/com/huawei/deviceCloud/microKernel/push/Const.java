package com.huawei.deviceCloud.microKernel.push;

/**
 * Names shared by the push microkernel classes.
 */
public class Const {
  public static final String TAG = "PushMicrokernel";

  /**
   * Plugin name used to look up and load the push plugin.
   */
  public static final String PUSH_SDK = "PushPlugin";

  public static final String PUSH_SERVICE = "PushService";

  public static final String PUSH_EVENT_RECEIVER_SERVICE = "PushEventReceiver";
  
}
