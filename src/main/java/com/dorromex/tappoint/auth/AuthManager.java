package com.dorromex.tappoint.auth;

/**
 * Authenticates the host application and an anonymous consumer with the TapPoint server.
 */
public interface AuthManager {

    /**
     * Registers the application and an anonymous consumer, unless they already are, and tells the listener the
     * outcome on the main thread.
     *
     * @param appName  The application name (app key) the server knows the application by.
     * @param listener The listener of the outcome.
     */
    void authenticate(String appName, AuthListener listener);
}
