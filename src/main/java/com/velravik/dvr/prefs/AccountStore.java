package com.velravik.dvr.prefs;

import com.velravik.dvr.account.Account;

/**
 * The remembered login account.
 */
public interface AccountStore {
    Account getAccount();

    /**
     * Replaces whatever account was stored before.
     */
    void setAccount(Account account);
}
