package com.google.android.gms.common;

/** Stand-in for Google Play services' GooglePlayServicesUtil: names the stand-in's error codes. */
public final class GooglePlayServicesUtil {
    public static String getErrorString(int errorCode) {
        return errorCode == ConnectionResult.SIGN_IN_REQUIRED ? "SIGN_IN_REQUIRED"
                : errorCode == ConnectionResult.SERVICE_MISSING ? "SERVICE_MISSING" : "UNKNOWN_ERROR_CODE";
    }
}
