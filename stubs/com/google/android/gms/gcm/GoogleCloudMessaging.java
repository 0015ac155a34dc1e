package com.google.android.gms.gcm;

/** Stand-in for Google's push service client: the scope a push token is asked for in. */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
