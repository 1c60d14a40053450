package com.dorromex.tappoint.internal.auth.module;

/**
 * Loads the authentication state off the calling thread and tells the listener on the main thread.
 */
public interface AuthStateModule {

    /**
     * Loads the state, comparing the saved application name with the given one.
     *
     * @param appName  The application name being authenticated.
     * @param listener The listener of the state.
     */
    void getAuthState(String appName, AuthStateListener listener);

    /**
     * Loads the state of the saved application.
     *
     * @param listener The listener of the state.
     */
    void getAuthState(AuthStateListener listener);
}
