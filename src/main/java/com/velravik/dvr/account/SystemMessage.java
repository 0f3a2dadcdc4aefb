package com.velravik.dvr.account;

/**
 * A system notice of the message list, as the push server sends it.
 */
public final class SystemMessage {
    /**
     * Fields start at Java defaults: strings null, numbers 0, send false.
     */
    public String msgId;
    public int msgType;
    public String title;
    public String content;
    public String others;
    public boolean send;
    public String sendType;
    public String sendTime;
    /** Position in the list. */
    public int index;
}
