package com.velravik.dvr.repository;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.ExistResult;
import com.velravik.dvr.result.ExistsResult;
import com.velravik.dvr.result.LoginResult;

/**
 * The cloud account service: log in, register, find a password, and the remembered account.
 */
public interface DeviceGateway {
    LoginResult login(Account account);

    ExistsResult register(Account account);

    /**
     * Checks whether an account with this email exists, for finding a password.
     */
    ExistResult checkAccountExists(String email);

    /**
     * The remembered account, kept apart from login.
     */
    Account getAccount();

    void setAccount(Account account);
}
