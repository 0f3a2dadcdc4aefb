package com.velravik.dvr.repository;

/**
 * One stored text value.
 */
public interface TextSetting {
    String getText();

    void setText(String text);
}
