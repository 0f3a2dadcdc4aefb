package com.velravik.dvr.account;

/**
 * A device alarm of the message list, as the push server sends it.
 */
public final class AlarmMessage {
    public int msgType;
    /**
     * Plain public fields with no validation; unset strings stay null.
     */
    public String serialNumber;
    public int index;
    public String content;
    public String title;
    public String sendType;
    public String sendTime;
}
