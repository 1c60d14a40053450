/*
 * Authenticates the app in asynchronous steps and allows one attempt at a time. authenticate sets
 * an in-progress flag under a lock and hands a new Authenticator to the auth state module. The
 * Authenticator reacts to each result in turn: when nothing is saved, it registers the application
 * and then an anonymous consumer. Every ending path clears the flag and reports to the caller's
 * AuthListener. A successful ending also starts geo monitoring and consent sync.
 */
package com.dorromex.tappoint.auth;

import com.dorromex.config.AuthDetails;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.internal.auth.module.ApplicationRegistrationListener;
import com.dorromex.tappoint.internal.auth.module.ApplicationRegistrationModule;
import com.dorromex.tappoint.internal.auth.module.AuthState;
import com.dorromex.tappoint.internal.auth.module.AuthStateListener;
import com.dorromex.tappoint.internal.auth.module.AuthStateModule;
import com.dorromex.tappoint.internal.auth.module.ConsumerRegistrationListener;
import com.dorromex.tappoint.internal.auth.module.ConsumerRegistrationModule;
import com.dorromex.tappoint.internal.geo.module.GeoModule;
import com.dorromex.utility.Parameter;

class AuthManagerImpl implements AuthManager {

    private AuthStateModule mAuthState;
    private ApplicationRegistrationModule mAppRegModule;
    private ConsumerRegistrationModule mConsumerRegModule;
    private GeoModule mGeoModule;
    private final ConfigManager mConfigManager;

    /**
     * This field is volatile so that a write from a callback, which clears it outside the lock, is
     * seen by a later authenticate call on any thread.
     */
    private volatile boolean mIsAuthenticating;

    AuthManagerImpl(AuthStateModule authState,
            ApplicationRegistrationModule appReg,
            ConsumerRegistrationModule consumerReg,
            GeoModule geoModule,
            ConfigManager configManager) {
        Parameter.isNotNull(authState, "Parameter authState must not be null.");
        Parameter.isNotNull(appReg, "Parameter appReg must not be null.");
        Parameter.isNotNull(consumerReg, "Parameter consumerReg must not be null.");
        Parameter.isNotNull(geoModule, "Parameter geoModule must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        mAuthState = authState;
        mAppRegModule = appReg;
        mConsumerRegModule = consumerReg;
        mGeoModule = geoModule;
        mConfigManager = configManager;
    }

    @Override
    public void authenticate(String appName, AuthListener listener) {
        Parameter.isNotNullOrEmpty(appName, "Parameter appName must not be null or empty.");
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // The check and the set happen under one lock, so of two concurrent calls only one starts
        // an attempt. The other gets AUTHENTICATION_ALREADY_IN_PROGRESS through its own listener
        // straight away, without touching any module.
        synchronized (this) {
            if (mIsAuthenticating) {
                listener.onAuthFailure(ApiError.AUTHENTICATION_ALREADY_IN_PROGRESS);
            } else {
                mIsAuthenticating = true;
                // Each attempt gets a fresh Authenticator, which keeps this attempt's app name and
                // listener apart from any later attempt.
                Authenticator authenticator = new Authenticator(mAppRegModule, mConsumerRegModule, appName, listener);
                mAuthState.getAuthState(appName, authenticator);
            }
        }
    }

    /**
     * Stateful processor responsible for initiating and executing the series of registration API
     * calls required to authenticate with the TapPoint SDK. This process requires asynchronous
     * calls to complete. The class implements listeners for asynchronous calls and executes the
     * registration process one step at a time.
     */
    class Authenticator implements AuthStateListener, ApplicationRegistrationListener, ConsumerRegistrationListener {
        // Dependencies.
        private ApplicationRegistrationModule mAppRegModule;
        private ConsumerRegistrationModule mConsumerRegModule;

        // Data.
        private String mAppName;

        // Client callbacks.
        private AuthListener mListener;

        Authenticator(ApplicationRegistrationModule appReg,
                      ConsumerRegistrationModule consumerReg,
                      String appName,
                      AuthListener listener) {
            mAppRegModule = appReg;
            mConsumerRegModule = consumerReg;

            mAppName = appName;
            mListener = listener;
        }

        @Override
        public void onAuthenticationStateLoaded(AuthDetails authDetails) {
            AuthState authState = authDetails.getAuthState();
            // NOT_AUTHENTICATED leads to two registration steps, first the application and then
            // the consumer, each continued in a callback below.
            if (authState == AuthState.NOT_AUTHENTICATED) {
                // The registration request reads the name from the config, so it is stored only
                // here, once the saved state has been checked.
                mConfigManager.getRegistrationConfigEditor().setApplicationName(mAppName).commit();
                mAppRegModule.registerApplication(mAppName, this);
            } else if (authState == AuthState.AUTHENTICATED_WITH_DIFFERENT_APP_NAME) {
                // A saved authentication for another app name ends the attempt with
                // ALREADY_AUTHENTICATED, and nothing is registered or stored.
                mIsAuthenticating = false;
                mListener.onAuthFailure(ApiError.ALREADY_AUTHENTICATED);
            } else {
                // Any other state is treated as already authenticated and finishes at once, with
                // no registration calls.
                onRegistered();
            }
        }

        @Override
        public void onApplicationRegistrationSuccess() {
            // Consumer registration begins only once the application is registered, and its result
            // arrives in the two consumer callbacks.
            mConsumerRegModule.registerAnonymousConsumer(mAppName, this);
            Logger.logStandard("App registration successful");
        }

        @Override
        public void onApplicationRegistrationFailure(ApiError error) {
            // A failure in either step clears the flag before notifying, so the next authenticate
            // call can start a new attempt.
            mIsAuthenticating = false;
            mListener.onAuthFailure(error);
            Logger.logStandard("App registration failed");
        }

        @Override
        public void onConsumerRegistrationSuccess() {
            onRegistered();
            Logger.logStandard("Consumer registration successful");
        }

        @Override
        public void onConsumerRegistrationFailure(ApiError error) {
            mIsAuthenticating = false;
            mListener.onAuthFailure(error);
            Logger.logStandard("Consumer registration failed");
        }

        private void onRegistered() {
            // The flag is cleared before the listener runs, so a listener that calls authenticate
            // again is not rejected as already in progress. Geo monitoring and consent sync start
            // only after the listener has been told of success.
            mIsAuthenticating = false;
            mListener.onAuthSuccess();
            mGeoModule.startGeoMonitoring();
            mConfigManager.consentSync();
        }
    }
}
