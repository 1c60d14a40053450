package com.dorromex.tappoint.internal.auth.module;

/**
 * Registers an anonymous consumer of the host application with the TapPoint server.
 */
public interface ConsumerRegistrationModule {

    /**
     * @param applicationName The application name.
     * @param listener        The listener of the outcome, called on the main thread.
     */
    void registerAnonymousConsumer(String applicationName, ConsumerRegistrationListener listener);
}
