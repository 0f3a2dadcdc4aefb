/*
 * Keeps the remembered username and password under those keys in the private "account" preferences
 * file. Each read builds a new Account, with empty strings for keys never written.
 */
package com.velravik.dvr.prefs.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.prefs.AccountStore;

/**
 * Keeps the remembered account in shared preferences; an empty account when none is stored.
 */
public final class SharedAccountStore implements AccountStore {
    private final SharedPreferences preferences;

    public SharedAccountStore(Context context) {
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    @Override
    public Account getAccount() {
        return new Account(preferences.getString("username", ""), preferences.getString("password", ""));
    }

    @Override
    public void setAccount(Account account) {
        // Both values go into one edit that commit writes synchronously, so they are saved
        // together.
        preferences.edit().putString("username", account.getUsername())
                .putString("password", account.getPassword()).commit();
    }
}
