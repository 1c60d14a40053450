package com.dorromex.tappoint.internal.component;

import com.dorromex.config.sync.ConfigSyncComponentInitializer;
import com.dorromex.consumerauth.ConsumerComponentInitializer;
import com.dorromex.reporting.ReportingModuleInitializer;
import com.dorromex.tappointauth.dagger.TpAuthComponentInitializer;
import com.dorromex.trigger.ble.BleTriggerComponentInitializer;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponentInitializer;

/**
 * The provider for the component initializer objects.
 * 
 */
interface ComponentInitializerProvider {

    /**
     * Getter for {@link ReportingModuleInitializer}.
     * 
     * @return Instance of {@link ReportingModuleInitializer}.
     */
    ReportingModuleInitializer getReportingComponentInitializer();

    /**
     * Getter for {@link TpAuthComponentInitializer}.
     * 
     * @return Instance of {@link TpAuthComponentInitializer}
     */
    TpAuthComponentInitializer getTpAuthComponentInitializer();

    /**
     * Getter for {@link ConsumerComponentInitializer}.
     * 
     * @return Instance of {@link ConsumerComponentInitializer}
     */
    ConsumerComponentInitializer getConsumerAuthComponentInitializer();

    /**
     * Getter for {@link TriggerSyncComponentInitializer}.
     * 
     * @return Instance of {@link TriggerSyncComponentInitializer}
     */
    TriggerSyncComponentInitializer getTriggerSyncComponentInitializer();

    /**
     * Getter for {@link BleTriggerComponentInitializer}
     *
     * @return Instance of {@link BleTriggerComponentInitializer}
     */
    BleTriggerComponentInitializer getBleTriggerComponentInitializer();

    /**
     * Getter for {@link ConfigSyncComponentInitializer}
     *
     * @return Instance of {@link ConfigSyncComponentInitializer}
     */
    ConfigSyncComponentInitializer getConfigSyncComponentInitializer();
}
