/*
 * Holds an account name and password in final fields that are set only once, by the constructor.
 */
package com.ixleria.android.model;

public class IxleriaAccount {
    private final String mAccountName;
    private final String mPassword;

    public IxleriaAccount(String mAccountName, String mPassword) {
        this.mAccountName = mAccountName;
        this.mPassword = mPassword;
    }
}
