package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.sync.ConfigSyncComponentInitializer;
import com.dorromex.consumerauth.ConsumerComponentInitializer;
import com.dorromex.reporting.ReportingModuleInitializer;
import com.dorromex.tappointauth.dagger.TpAuthComponentInitializer;
import com.dorromex.trigger.ble.BleTriggerComponentInitializer;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponentInitializer;
import com.dorromex.utility.Parameter;

/**
 * Implementation of the {@link Initialiser}.
 * 
 */
public class InitialiserImpl implements Initialiser {

    /** The provider for the component initializers. */
    private ComponentInitializerProvider mComponentInitializerProvider;

    /** An instance of {@link ConfigManager} used to access configuration values. */
    private final ConfigManager mConfigManager;

    /**
     * Constructor.
     * 
     * @param componentInitializerProvider The {@link ComponentInitializerProvider} used to get the
     *            component initializers.
     * @param configManager The {@link ConfigManager} passed to the TpAuth component.
     */
    InitialiserImpl(ComponentInitializerProvider componentInitializerProvider,
            ConfigManager configManager) {
        Parameter.isNotNull(componentInitializerProvider,
                "Parameter componentInitializerProvider must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        mComponentInitializerProvider = componentInitializerProvider;
        mConfigManager = configManager;
    }

    @Override
    public ReportingModuleInitializer initialiseReporting(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        // The initializer is fetched outside the lock; the provider already guarantees a single
        // instance.
        ReportingModuleInitializer initializer = mComponentInitializerProvider.getReportingComponentInitializer();

        // Monitors are reentrant, so initialiseTpAuth can call this while already holding the same
        // lock.
        synchronized (this) {
            // No initialised check is made here, so each direct call runs initialise again.
            initializer.initialise(context);
        }

        return initializer;
    }

    @Override
    public TpAuthComponentInitializer initialiseTpAuth(Context context, String applicationName) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNullOrEmpty(applicationName,
                "Parameter applicationName must not be null or empty.");

        TpAuthComponentInitializer initializer = mComponentInitializerProvider.getTpAuthComponentInitializer();

        synchronized (this) {
            // Initialise the lower level components if not already initialised.
            if (!InitialisationChecker.isReportingInitialised()) {
                initialiseReporting(context);
            }

            // This runs after Reporting is up, since TpAuth sits above it.
            initializer.initialise(context,
                    mConfigManager);
        }

        return initializer;
    }

    @Override
    public ConsumerComponentInitializer initialiseConsumerAuth(Context context,
            String applicationName) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNullOrEmpty(applicationName,
                "Parameter applicationName must not be null or empty.");

        final ConsumerComponentInitializer initializer = mComponentInitializerProvider.getConsumerAuthComponentInitializer();

        synchronized (this) {
            // Initialise the lower level components if not already initialised.
            if (!InitialisationChecker.isTpAuthInitialised()) {
                // Initialising TpAuth here also brings up Reporting if needed, so Consumer Auth
                // gets the whole chain.
                initialiseTpAuth(context, applicationName);
            }

            // A new parser is built on every call and is handed to the initializer.
            initializer.initialise(new AnonymousConsumerParser(applicationName));
        }

        return initializer;
    }

    @Override
    public TriggerSyncComponentInitializer initialiseTriggerSync() {
        // If TpAuth is not initialised, this returns null without trying to initialise it, because
        // no context or application name is available here.
        TriggerSyncComponentInitializer initializer = null;

        synchronized (this) {
            // If TpAuth has been initialised then try to initialise the Trigger Sync module.
            if (InitialisationChecker.isTpAuthInitialised()) {
                initializer = mComponentInitializerProvider.getTriggerSyncComponentInitializer();
                initializer.initialise();
            }
        }

        return initializer;
    }

    @Override
    public ConfigSyncComponentInitializer initialiseConfigSync() {
        ConfigSyncComponentInitializer initializer = null;

        synchronized (this) {
            // If TpAuth has been initialised then try to initialise the Config Sync.
            if (InitialisationChecker.isTpAuthInitialised()) {
                initializer = mComponentInitializerProvider.getConfigSyncComponentInitializer();
                initializer.initialise();
            }
        }

        return initializer;
    }

    @Override
    public BleTriggerComponentInitializer initialiseBleTrigger(Context context) {
        BleTriggerComponentInitializer initializer = null;

        synchronized (this) {
            // If Trigger Sync has not been initialised then try to initialise the Trigger Sync
            // module.
            if (InitialisationChecker.isTriggerSyncInitialised() || initialiseTriggerSync() != null) {
                // This is reached only when Trigger Sync was already up or has just started, which
                // in turn requires TpAuth.
                initializer = mComponentInitializerProvider.getBleTriggerComponentInitializer();
                // BeaconTrigger.class sets the trigger type the BLE module creates and stores.
                initializer.initialise(context,
                        new BleTriggerParser(),
                        BeaconTrigger.class);
            }
        }

        return initializer;
    }

}
