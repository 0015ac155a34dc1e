/*
 * Getters read user data on each call; getImage always wraps the URL, even null, and a non-numeric
 * gender makes getGender throw NumberFormatException.
 */
package com.google.android.gms.plus.model.people;

import android.accounts.Account;
import android.accounts.AccountManager;

/** Stand-in for Google Play services' Person: the account's user data in AccountManager. */
public class Person {
    public static final String KEY_DISPLAY_NAME = "displayName";
    public static final String KEY_PHOTO_URL = "photoUrl";
    public static final String KEY_ID = "id";
    public static final String KEY_GENDER = "gender";

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    private final AccountManager mAccountManager;
    private final Account mAccount;

    public Person(AccountManager accountManager, Account account) {
        mAccountManager = accountManager;
        mAccount = account;
    }

    public String getDisplayName() {
        return mAccountManager.getUserData(mAccount, KEY_DISPLAY_NAME);
    }

    public Image getImage() {
        return new Image(mAccountManager.getUserData(mAccount, KEY_PHOTO_URL));
    }

    public String getId() {
        return mAccountManager.getUserData(mAccount, KEY_ID);
    }

    /** -1 when the account holds none. */
    public int getGender() {
        String gender = mAccountManager.getUserData(mAccount, KEY_GENDER);
        return gender == null ? -1 : Integer.parseInt(gender);
    }
}
