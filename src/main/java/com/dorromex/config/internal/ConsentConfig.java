/*
 * Wraps a TappointConfig so that a consent status still waiting in the ConsentManager queue takes
 * precedence over the stored one; only getConsentStatus is overridden here.
 */
package com.dorromex.config.internal;

import android.support.annotation.NonNull;

import com.dorromex.config.TappointConfig;
import com.dorromex.tappoint.model.ConsentStatus;

public class ConsentConfig extends ConfigDecorator {

    private ConsentManager consentManager;

    ConsentConfig(@NonNull ConsentManager consentManager, @NonNull TappointConfig tappointConfig) {
        super(tappointConfig);
        this.consentManager = consentManager;
    }

    @Override
    public ConsentStatus getConsentStatus() {
        // A queued status is one not yet confirmed by the server; null falls back to the wrapped
        // config.
        ConsentStatus consentStatus = consentManager.getQueuedConsentStatus();
        if (consentStatus != null) {
            return consentStatus;
        } else {
            return super.getConsentStatus();
        }
    }
}
