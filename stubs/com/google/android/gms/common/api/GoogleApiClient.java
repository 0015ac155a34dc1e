package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' sign-in client. It signs in with the first Google account
 * on the device (AccountManager); with none, sign-in is required and the resolution is the
 * system's add-account screen.
 */
public class GoogleApiClient {
    public static final String ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient mClient;

        public Builder(Context context) {
            mClient = new GoogleApiClient(context);
        }

        /**
         * Ignored in this stub, along with addScope; in Play services the API is added to the
         * client.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mClient.mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mClient.mListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return mClient;
        }
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> mListeners = new ArrayList<>();
    private Account mAccount;
    private boolean mConnected;
    private boolean mConnecting;

    private GoogleApiClient(Context context) {
        mContext = context;
    }

    /** Connects at once; a connect while connected or connecting is ignored. */
    public void connect() {
        // This stub connects synchronously and calls onConnected or onConnectionFailed before
        // returning, unlike Play services, where connect returns at once and the callbacks come
        // later on the main thread.
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        if (mAccount == null) {
            Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
            mAccount = accounts.length > 0 ? accounts[0] : null;
        }
        mConnected = mAccount != null;
        if (mConnected) {
            for (ConnectionCallbacks callbacks : mCallbacks) {
                callbacks.onConnected(null);
            }
        } else {
            ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                    new Intent(Settings.ACTION_ADD_ACCOUNT)
                            .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE }));
            for (OnConnectionFailedListener listener : mListeners) {
                listener.onConnectionFailed(result);
            }
        }
        mConnecting = false;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public Context getContext() {
        return mContext;
    }

    /** The signed-in account, or null when not connected. */
    public Account getAccount() {
        return mConnected ? mAccount : null;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }
}
