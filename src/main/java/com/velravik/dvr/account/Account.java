/*
 * Holds a username and password pair, both starting as empty strings; copy and clone each build a
 * new Account from the two current fields.
 */
package com.velravik.dvr.account;

import android.text.TextUtils;

/**
 * Description:登录账号<br>
 */
public final class Account {
    private String username = "";
    private String password = "";

    public Account() {

    }

    public Account(String username, String password) {
        this();
        this.username = username;
        this.password = password;
    }

    /**
     * @return the username
     */
    public final String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public final void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the password
     */
    public final String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public final void setPassword(String password) {
        this.password = password;
    }

    public final boolean isUsernameEmpty() {
        // TextUtils.isEmpty is true for null as well as zero length, so a null passed to
        // setUsername counts as empty.
        return TextUtils.isEmpty(username);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final boolean isSpecialAccount() {
        // Compares case-sensitively against two fixed values; a null username gives false, since
        // equals is called on the literal.
        return "dt@vendor.example".equals(username) || "dvr@vendor.example".equals(username);
    }

    public final Account copy() {
        return new Account(username, password);
    }

    @Override
    public final String toString() {
        return "Account [username=" + username + ", password=" + password + "]";
    }

}
