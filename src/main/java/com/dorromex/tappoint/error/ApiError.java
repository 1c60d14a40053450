package com.dorromex.tappoint.error;

/**
 * The errors the public API reports to its listeners.
 */
public enum ApiError {
    /**
     * The device has no network connection.
     */
    NO_INTERNET,
    /**
     * Something went wrong inside the SDK.
     */
    UNEXPECTED_INTERNAL_ERROR,
    /**
     * The server sent an error or a reply that could not be read.
     */
    INVALID_SERVER_RESPONSE,
    /**
     * The call needs an authenticated application.
     */
    NOT_AUTHENTICATED,
    /**
     * The application is already authenticated.
     */
    ALREADY_AUTHENTICATED,
    /**
     * An authentication is already running.
     */
    AUTHENTICATION_ALREADY_IN_PROGRESS,
    /**
     * A synchronisation is already running.
     */
    SYNC_ALREADY_IN_PROGRESS
}
