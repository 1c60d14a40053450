/*
 * Three results an authentication state check can report for the host application.
 */
package com.dorromex.tappoint.internal.auth.module;

/**
 * The authentication state of the host application with the TapPoint server.
 */
public enum AuthState {
    NOT_AUTHENTICATED,
    AUTHENTICATED,
    AUTHENTICATED_WITH_DIFFERENT_APP_NAME
}
