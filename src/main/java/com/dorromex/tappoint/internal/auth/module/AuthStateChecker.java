/*
 * Derives an AuthDetails value from the saved registration config: the saved application name, or
 * an empty string when none is stored, plus an AuthState. Without a requested name, the state
 * reflects only whether the config manager reports authentication. With a requested name, a
 * mismatch against the saved name takes priority over authentication.
 */
package com.dorromex.tappoint.internal.auth.module;

import com.dorromex.config.AuthDetails;
import com.dorromex.config.ConfigManager;
import com.dorromex.utility.Parameter;

public class AuthStateChecker {

    private final ConfigManager mConfigManager;


    public AuthStateChecker(ConfigManager configManager) {
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
        mConfigManager = configManager;
    }

    public AuthDetails getAuthDetails() {
        return new AuthDetails(getAppName(), getAuthState());
    }

    public AuthDetails getAuthDetailsForAppName(String appName) {
        return new AuthDetails(getAppName(), getAuthState(appName));
    }

    private String getAppName() {
        String savedAppName = mConfigManager.getRegistrationConfig().getApplicationName();
        return savedAppName == null ? "" : savedAppName;
    }

    /**
     * Example: with saved "Alpha" and request "Beta", the result is
     * AUTHENTICATED_WITH_DIFFERENT_APP_NAME even when authenticated; with request "Alpha", it is
     * AUTHENTICATED or NOT_AUTHENTICATED depending on isAuthenticated. requestAppName must be
     * non-null, and AuthAsyncTask only takes this path with a non-null name.
     */
    private AuthState getAuthState(String requestAppName) {
        AuthState authState = AuthState.NOT_AUTHENTICATED;
        if (isRegisteredWithDifferentAppName(requestAppName)) {
            authState = AuthState.AUTHENTICATED_WITH_DIFFERENT_APP_NAME;
        } else if (isAuthenticated()) {
            // check authentication state
            authState = AuthState.AUTHENTICATED;
        }
        return authState;
    }

    private AuthState getAuthState() {
        return isAuthenticated() ? AuthState.AUTHENTICATED : AuthState.NOT_AUTHENTICATED;
    }

    private boolean isAuthenticated() {
        return mConfigManager.isAuthenticated();
    }

    private boolean isRegisteredWithDifferentAppName(String requestAppName) {
        boolean registeredWithDifferentAppName = false;
        String savedAppName = mConfigManager.getRegistrationConfig().getApplicationName();

        // When nothing has been saved yet, no request counts as a mismatch, so the result falls
        // back to the plain authentication check.
        if (savedAppName != null && !requestAppName.equals(savedAppName)) {
            registeredWithDifferentAppName = true;
        }

        return registeredWithDifferentAppName;
    }

}
