package com.velravik.dvr.repository;

/**
 * The stored push token.
 */
public interface PushTokenStore {
    String getPushToken();

    void setPushToken(String token);
}
