/*
 * Reads and writes the user's data consent status through the config held by the config manager.
 */
package com.dorromex.tappoint.configuration;

import android.support.annotation.NonNull;

import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

class ConfigurationManagerImpl implements ConfigurationManager {

    private ConfigManager mConfigManager;

    ConfigurationManagerImpl(ConfigManager configManager) {
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        mConfigManager = configManager;
    }

    @Override
    public ConsentStatus getUserDataConsentStatus() {
        // Reads from the config on each call, so a status committed through any editor is seen
        // here without caching.
        return mConfigManager.getConfig().getConsentStatus();
    }

    @Override
    public void setUserDataConsentStatus(@NonNull ConsentStatus status) {
        Parameter.isNotNull(status, "Parameter status must not be null.");

        // UNDEFINED can be read back but never set, and passing it throws before anything is
        // written or logged.
        if (status == ConsentStatus.UNDEFINED) {
            throw new IllegalArgumentException("You can not set consent status to undefined");
        }

        mConfigManager.getConfigEditor().setConsentStatus(status).commit();
        Logger.logConsentCall("Consent API call: " + status);
    }
}
