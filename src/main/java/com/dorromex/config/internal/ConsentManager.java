package com.dorromex.config.internal;

import com.dorromex.tappoint.model.ConsentStatus;

/**
 * A queued consent status is one that has been requested but not yet confirmed by the server.
 */
public interface ConsentManager {

    /**
     * Return queued consent status e.g. in case of fail sending consent status
     *
     * @return saved queued consent status or null
     */
    ConsentStatus getQueuedConsentStatus();

    /**
     * Send consent status from queue
     */
    void sendQueuedConsentStatus();

    /**
     * Send new consent status to server
     */
    void send(ConsentStatus newConsentStatus);
}
