package com.velravik.dvr.repository;

import com.velravik.dvr.result.ProgressResult;

import java.util.List;

/**
 * The account's messages on the push server, a range at a time (1-based, both ends included):
 * each call appends the messages to the list and tells whether the server holds more.
 */
public interface RecordQuery {
    /**
     * For example, firstNum 11 and lastNum 20 ask for the second page of ten.
     */
    ProgressResult getSystemMessages(int firstNum, int lastNum, List list);

    ProgressResult getAlarmMessages(int firstNum, int lastNum, List list);
}
