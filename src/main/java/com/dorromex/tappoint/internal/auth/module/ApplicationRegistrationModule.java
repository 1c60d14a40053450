package com.dorromex.tappoint.internal.auth.module;

/**
 * Registers the host application with the TapPoint server.
 */
public interface ApplicationRegistrationModule {

    /**
     * @param applicationName The application name.
     * @param listener        The listener of the outcome, called on the main thread.
     */
    void registerApplication(String applicationName, ApplicationRegistrationListener listener);
}
