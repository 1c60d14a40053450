package com.dorromex.tappoint.configuration;

import com.dorromex.tappoint.model.ConsentStatus;

/**
 * Reads and writes the user data consent stored in the shared config.
 */
public interface ConfigurationManager {
    /**
     * Set the user data consent status
     *
     * @param status the consent status to set
     */
    void setUserDataConsentStatus(ConsentStatus status);

    /**
     * Get the user data consent status
     *
     * @return Current consent status
     */
    ConsentStatus getUserDataConsentStatus();
}
