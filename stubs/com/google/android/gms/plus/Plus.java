package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for Google Play services' Plus: the signed-in account and its profile. */
public final class Plus {
    public static final Object API = "Plus.API";
    public static final Accounts AccountApi = new Accounts();
    public static final People PeopleApi = new People();

    public static final class Accounts {
        public String getAccountName(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : account.name;
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            client.setAccount(null);
        }
    }

    public static final class People {
        /**
         * Builds the profile from the device account's AccountManager data, unlike Play services,
         * which returns the profile loaded from Google+.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null
                    : new Person(AccountManager.get(client.getContext()), account);
        }
    }
}
