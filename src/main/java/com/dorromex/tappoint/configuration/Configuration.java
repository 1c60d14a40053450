/*
 * Gives out one shared ConfigurationManager, built under a class lock on the first request from
 * the config manager for the application context. The logger is set up with the caller's context
 * on every call.
 */
package com.dorromex.tappoint.configuration;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.config.Config;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.utility.Parameter;

public final class Configuration {

    private static ConfigurationManager sConfigurationManager;

    private Configuration() {}

    public static ConfigurationManager getConfigurationManager(@NonNull Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        Logger.createLogger(context);

        synchronized (Configuration.class) {
            if (sConfigurationManager == null) {
                sConfigurationManager = new ConfigurationManagerImpl(Config.getConfigManager(context.getApplicationContext()));
            }
        }

        return sConfigurationManager;
    }
}
