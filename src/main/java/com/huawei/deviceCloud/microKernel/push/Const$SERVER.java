package com.huawei.deviceCloud.microKernel.push;

/**
 * Server-side key names.
 */
public class Const$SERVER {
  /**
   * Key under which the device token is exchanged.
   */
  public static final String DEVICETOKEN = "device_token";
}
