package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** Stand-in for Google Play services' ConnectionResult: why a connect failed, and its fix. */
public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;
    private final Intent mResolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        mErrorCode = errorCode;
        mResolution = resolution;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    /**
     * Starts a plain Intent, unlike Play services, whose resolution is a PendingIntent sent
     * through its IntentSender.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        try {
            activity.startActivityForResult(mResolution, requestCode);
        } catch (RuntimeException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }
}
