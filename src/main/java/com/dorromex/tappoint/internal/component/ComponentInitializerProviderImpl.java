/*
 * Hands out one shared instance of each of six module initializers, creating each only when it is
 * first requested. Each getter, and getInstance, holds the same static lock while it checks its
 * field for null and creates the object. Concurrent first calls therefore build at most one object
 * per field. All fields are static and none is reset in this class, so every caller gets the same
 * objects, including callers that hold separate references to the singleton.
 */
package com.dorromex.tappoint.internal.component;

import com.dorromex.config.sync.ConfigSyncComponentInitializer;
import com.dorromex.consumerauth.ConsumerComponentInitializer;
import com.dorromex.reporting.ReportingModuleInitializer;
import com.dorromex.tappointauth.dagger.TpAuthComponentInitializer;
import com.dorromex.trigger.ble.BleTriggerComponentInitializer;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponentInitializer;

/**
 * Implementation of the {@link ComponentInitializerProvider}.
 * 
 */
final class ComponentInitializerProviderImpl implements ComponentInitializerProvider {

    /** Object used to ensure memory consistency when initialising and accessing components. */
    private static final Object LOCK = new Object();

    /** This instance. */
    private static ComponentInitializerProviderImpl sInstance;

    /** Instance of {@link ReportingModuleInitializer}. */
    private static ReportingModuleInitializer sReportingModuleInitializer;

    /** Instance of {@link TpAuthComponentInitializer}. */
    private static TpAuthComponentInitializer sTpAuthComponentInitializer;

    /** Instance of {@link ConsumerComponentInitializer}. */
    private static ConsumerComponentInitializer sConsumerComponentInitializer;

    /** Instance of {@link TriggerSyncComponentInitializer}. */
    private static TriggerSyncComponentInitializer sTriggerSyncComponentInitializer;

    /** Instance of {@link BleTriggerComponentInitializer}. */
    private static BleTriggerComponentInitializer sBleTriggerComponentInitializer;

    /** Instance of {@link ConfigSyncComponentInitializer}. */
    private static ConfigSyncComponentInitializer sConfigSyncComponentInitializer;

    /**
     * Private constructor.
     */
    private ComponentInitializerProviderImpl() {
        // Prevent constructor from being called directly.
    }

    /**
     * Function used to get this instance or lazy create and instance.
     * 
     * @return The single instance of {@link ComponentInitializerProviderImpl} used to fetch the
     *         initializers.
     */
    static ComponentInitializerProviderImpl getInstance() {
        // The null check and the assignment share one locked block, so two threads making the
        // first call at once cannot each build an instance.
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new ComponentInitializerProviderImpl();
            }
        }
        // The field is only assigned inside the lock above and never cleared here, so reading it
        // after the block returns the instance this call saw or created.
        return sInstance;
    }

    @Override
    public ReportingModuleInitializer getReportingComponentInitializer() {
        // Same lazy pattern as getInstance: the first call from any thread creates the
        // initializer, and later calls get that same object.
        synchronized (LOCK) {
            if (sReportingModuleInitializer == null) {
                sReportingModuleInitializer = new ReportingModuleInitializer();
            }
        }
        return sReportingModuleInitializer;
    }

    /**
     * InitialiserImpl calls initialise on this object each time initialiseTpAuth runs, so the same
     * instance is reused rather than rebuilt.
     */
    @Override
    public TpAuthComponentInitializer getTpAuthComponentInitializer() {
        synchronized (LOCK) {
            if (sTpAuthComponentInitializer == null) {
                sTpAuthComponentInitializer = new TpAuthComponentInitializer();
            }
        }
        return sTpAuthComponentInitializer;
    }

    @Override
    public ConsumerComponentInitializer getConsumerAuthComponentInitializer() {
        synchronized (LOCK) {
            if (sConsumerComponentInitializer == null) {
                sConsumerComponentInitializer = new ConsumerComponentInitializer();
            }
        }
        return sConsumerComponentInitializer;
    }

    /**
     * InitialiserImpl requests this only after its TpAuth check passes, so this field can stay
     * null for a whole run.
     */
    @Override
    public TriggerSyncComponentInitializer getTriggerSyncComponentInitializer() {
        synchronized (LOCK) {
            if (sTriggerSyncComponentInitializer == null) {
                sTriggerSyncComponentInitializer = new TriggerSyncComponentInitializer();
            }
        }
        return sTriggerSyncComponentInitializer;
    }

    @Override
    public BleTriggerComponentInitializer getBleTriggerComponentInitializer() {
        synchronized (LOCK) {
            if (sBleTriggerComponentInitializer == null) {
                sBleTriggerComponentInitializer = new BleTriggerComponentInitializer();
            }
        }
        return sBleTriggerComponentInitializer;
    }

    /**
     * Like Trigger Sync, InitialiserImpl requests this only once TpAuth is initialised; before
     * that the getter is never reached.
     */
    @Override
    public ConfigSyncComponentInitializer getConfigSyncComponentInitializer() {
        synchronized (LOCK) {
            if (sConfigSyncComponentInitializer == null) {
                sConfigSyncComponentInitializer = new ConfigSyncComponentInitializer();
            }
        }
        return sConfigSyncComponentInitializer;
    }
}
