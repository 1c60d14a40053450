package com.dorromex.tappoint.auth;

import com.dorromex.tappoint.error.ApiError;

/**
 * Hears the outcome of {@link AuthManager#authenticate(String, AuthListener)}.
 */
public interface AuthListener {

    /**
     * The application is authenticated.
     */
    void onAuthSuccess();

    /**
     * @param error Why the authentication failed.
     */
    void onAuthFailure(ApiError error);
}
