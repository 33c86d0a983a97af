package com.google.android.gms.common;

/** Stand-in for Play Services' ConnectionResult: the status that means available. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
