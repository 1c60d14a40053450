/*
 * Dagger module that gives the graph a caller-supplied trigger parser and controller, and builds
 * the beacon network sync result processor, each scoped per integration.
 */
package com.dorromex.trigger.ble.dagger;

import com.dorromex.dependency.PerIntegration;
import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.BleTriggerController;
import com.dorromex.trigger.ble.model.IBleTriggerParser;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncResultProcessor;
import com.dorromex.utility.Parameter;

import dagger.Module;
import dagger.Provides;

@Module
public class BleTriggerModule {

    public static final int GRAPH_KEY = 8;

    private IBleTriggerParser mBleTriggerParser;
    private BleTriggerController mController;

    /**
     * All three arguments are checked with Parameter.isNotNull before anything is stored, so a
     * null argument stops construction; only the parser and controller are kept for the provider
     * methods.
     */
    public BleTriggerModule(SqliteDatastore datastore, IBleTriggerParser bleTriggerParser, BleTriggerController controller) {
        Parameter.isNotNull(datastore, "SqliteDatastore must not be null");
        Parameter.isNotNull(bleTriggerParser, "BleTriggerParser must not be null");
        Parameter.isNotNull(controller, "BleTriggerController must not be null");
        mBleTriggerParser = bleTriggerParser;
        mController = controller;
    }

    @Provides
    @PerIntegration
    public BleTriggerController provideTriggerController() {
        return mController;
    }

    @Provides
    @PerIntegration
    public IBleTriggerParser provideBleTriggerParser() {
        return mBleTriggerParser;
    }

    @Provides
    @PerIntegration
    public BeaconNetworkSyncResultProcessor providesBeaconNetworkSyncResultProcessor() {
        return new BeaconNetworkSyncResultProcessor();
    }
}
