package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result: why a
 * {@link com.google.android.gms.common.api.GoogleApiClient} failed to connect. The stand-in client always connects,
 * so none is ever made.
 */
public class ConnectionResult {
}
