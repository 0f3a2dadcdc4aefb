package com.velravik.dvr.repository;

/**
 * The stored push token.
 */
public interface TextSetting {
    String getPushToken();

    /**
     * Replaces the token stored before.
     */
    void setPushToken(String token);
}
