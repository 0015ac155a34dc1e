package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Scope: the stand-in client grants every scope. */
public final class Scope {
    public Scope(String scopeUri) {
    }
}
