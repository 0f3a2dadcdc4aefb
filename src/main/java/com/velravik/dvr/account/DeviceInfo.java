/*
 * Plain holder of public message fields with no behavior; numbers default to zero, strings to
 * null.
 */
package com.velravik.dvr.account;

/**
 * Description:设备信息<br>
 */
public final class DeviceInfo {
    public int msgType;
    public String serialNumber;
    public int index;
    public String content;
    public String title;
    public String sendType;
    public String sendTime;
}
