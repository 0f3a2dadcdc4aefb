package com.velravik.dvr.account;

/**
 * Description:设备信息<br>
 */
public final class DeviceInfo {
    // 通道
    public int channel;
    /**
     * Plain public fields with no validation; unset strings stay null.
     */
    public String ip;
    public int port;
    public String deviceName;
    public String serial;
    public String loginUsername;
    public String loginPassword;
}
