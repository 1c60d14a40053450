/*
 * Dagger subcomponent scoped per integration: it builds its graph from BleTriggerModule, injects
 * members into a sync processor and supplies a beacon network sync processor.
 */
package com.dorromex.trigger.ble.dagger;

import com.dorromex.dependency.PerIntegration;
import com.dorromex.trigger.ble.processor.BleTriggerSyncProcessor;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncProcessorImpl;

import dagger.Subcomponent;

@PerIntegration
@Subcomponent(modules = {BleTriggerModule.class})
public interface BleTriggerComponent {

    BleTriggerSyncProcessor inject(BleTriggerSyncProcessor target);

    BeaconNetworkSyncProcessorImpl getBeaconNetworkSyncProcessorImpl();
}
