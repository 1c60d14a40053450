package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.config.sync.ConfigSyncComponentInitializer;
import com.dorromex.consumerauth.ConsumerComponentInitializer;
import com.dorromex.reporting.ReportingModuleInitializer;
import com.dorromex.tappointauth.dagger.TpAuthComponentInitializer;
import com.dorromex.trigger.ble.BleTriggerComponentInitializer;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponentInitializer;

/**
 * Interface to model initialisation of components.
 * 
 */
public interface Initialiser {

    /**
     * Function to initialise the reporting component.
     * 
     * @param context The context of this application.
     * @return An instance of {@link ReportingModuleInitializer} used to interact with the reporting
     *         modules.
     */
    ReportingModuleInitializer initialiseReporting(Context context);

    /**
     * Function to initialise the TpAuth component.
     * 
     * @param context The context of this application.
     * @param applicationName The name of the application.
     * @return An instance of {@link TpAuthComponentInitializer} used to interact with the TpAuth
     *         module.
     */
    TpAuthComponentInitializer initialiseTpAuth(Context context, String applicationName);

    /**
     * Function to initialise the Consumer Auth component.
     * 
     * @param context The context of this application.
     * @param applicationName The name of the application.
     * @return An instance of {@link ConsumerComponentInitializer} used to interact with the Consumer
     *         Auth module.
     */
    ConsumerComponentInitializer initialiseConsumerAuth(Context context, String applicationName);

    /**
     * Function to initialise the Trigger Sync component only after TpAuth has initialised.
     * 
     * @return An instance of {@link TriggerSyncComponentInitializer} used to interact with the
     *         Trigger Sync module, {@code null} if TpAuth has not been initialised yet.
     */
    TriggerSyncComponentInitializer initialiseTriggerSync();

    /**
     * Function to initialise the Config Sync component only after TpAuth has initialised.
     *
     * @return An instance of {@link ConfigSyncComponentInitializer} used to interact with the
     *         Config Sync module, {@code null} if TpAuth has not been initialised yet.
     */
    ConfigSyncComponentInitializer initialiseConfigSync();

    /**
     * Function to initialise the BLE Trigger component only after the Trigger Sync has initialised.
     *
     * @param context The context of this application.
     * @return An instance of {@link BleTriggerComponentInitializer} used to interact with the BLE
     *          Trigger module, {@code null} if Trigger Sync has not been initialised yet.
     */
    BleTriggerComponentInitializer initialiseBleTrigger(Context context);
}
