/*
 * Builds a separate AuthAsyncTask on every call from the given checker and listener, so no task
 * object is shared between authentication checks.
 */
package com.dorromex.tappoint.internal.auth.module;

/**
 * Creates the tasks that load the authentication state.
 */
public class AuthAsyncTaskFactory {

    /**
     * @param authStateChecker The checker that reads the state.
     * @param listener         The listener of the state.
     * @return A new task, not yet executed.
     */
    public AuthAsyncTask createAuthenticationTask(AuthStateChecker authStateChecker, AuthStateListener listener) {
        return new AuthAsyncTask(authStateChecker, listener);
    }
}
