package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API that a {@link GoogleApiClient} is built with; the stand-in client serves
 * every API it has, so this only names one.
 */
public final class Api {
}
