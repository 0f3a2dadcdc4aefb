package com.huawei.deviceCloud.microKernel.push;

public final class Const$REPORT_ACTIVITY {
  public static final String FILE_NAME = "PushPluginInfo";
  public static final String ACTIVE_STATE = "active_state";

  /**
   * Values stored under ACTIVE_STATE in the FILE_NAME preferences.
   */
  public static final int ACTIVE_NEVER = 0;// 不做激活操作
  public static final int ACTIVE_OPEN = 1;// 做激活操作,但是未成功
  public static final int ACTIVE_SUCC = 2;// 激活操作成功
}
