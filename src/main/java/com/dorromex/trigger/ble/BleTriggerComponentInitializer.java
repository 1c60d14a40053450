/*
 * Sets up BLE trigger storage and dependency wiring. initialise registers the trigger model
 * classes with a datastore factory, opens the writable database, and records an initialised flag
 * in shared preferences. It then builds the controller and module and publishes the module in the
 * shared dagger repository. The auth and trigger-sync components must already be in that
 * repository: the auth component is extended with the module to inject two trigger sync
 * processors, one registered per beacon type. The beacon network sync processor and its sync key
 * are registered last.
 */
package com.dorromex.trigger.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;
import com.dorromex.trigger.ble.dagger.BleTriggerComponent;
import com.dorromex.trigger.ble.dagger.BleTriggerModule;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BeaconNetwork;
import com.dorromex.trigger.ble.model.BeaconProximityEvent;
import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.model.BleTriggerType;
import com.dorromex.trigger.ble.model.IBleTriggerParser;
import com.dorromex.trigger.ble.model.dao.BleDatastoreFactory;
import com.dorromex.trigger.ble.processor.BleTriggerSyncProcessor;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncProcessorImpl;
import com.dorromex.trigger.sync.TriggerProcessorContainer;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponent;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule;

public class BleTriggerComponentInitializer {

    /**
     * Name of the private shared preferences file that holds the initialised flag.
     */
    public static final String PREFERENCES = "ble.trigger.database";

    /**
     * Key under which the initialised flag is stored in that file.
     */
    public static final String BLE_TRIGGER_INIT_ID = "ble.trigger.init.id";

    /**
     * The only value this class writes under the flag key.
     */
    private static final int INITIALISATION_DEFAULT = 1;

    /**
     * Sync key added to the auth sync key container along with the beacon network processor.
     */
    private static final String MESSAGE_TYPE_SYNC = "item_changed";

    /**
     * triggerClazz is the concrete trigger model, stored alongside the fixed event, proximity and
     * network models. The auth and trigger-sync components are read from the repository and cast
     * with no null check, so they must be registered before this runs.
     */
    public void initialise(@NonNull final Context context,
                           @NonNull final IBleTriggerParser bleTriggerParser,
                           final Class<? extends AbstractBleTrigger> triggerClazz) {
        BleDatastoreFactory bleDatastoreFactory = new BleDatastoreFactory();
        bleDatastoreFactory.addModel(triggerClazz)
                .addModel(BleTriggerEvent.class)
                .addModel(BeaconProximityEvent.class)
                .addModel(BeaconNetwork.class);
        SqliteDatastore triggerDatastore = bleDatastoreFactory.getBleDatastoreWithClasses(context);
        // The database is opened before the flag is written, so the flag is saved only if opening
        // did not throw.
        triggerDatastore.getWritableDatabase();

        saveDatabaseInitialised(context);

        BleTriggerController bleTriggerController = new BleTriggerDependencyFactory().getBleTriggerController(context);

        BleTriggerModule module = new BleTriggerModule(triggerDatastore, bleTriggerParser, bleTriggerController);
        // The module is published before the components are fetched and the processors are
        // injected.
        DaggerObjectsRepository.getInstance().add(BleTriggerModule.GRAPH_KEY, module);

        final TpAuthComponent tpAuthComponent = (TpAuthComponent) DaggerObjectsRepository.getInstance().get(TpAuthModule.GRAPH_KEY);
        // plus gives a subcomponent that combines the auth graph with the BLE module, and it is
        // used for every injection below.
        BleTriggerComponent bleTriggerComponent = tpAuthComponent.plus(module);
        // Two separate processor instances, each injected on its own, so each beacon type has its
        // own processor.
        BleTriggerSyncProcessor ibeaconProcessor = new BleTriggerSyncProcessor();
        BleTriggerSyncProcessor eddystoneProcessor = new BleTriggerSyncProcessor();

        bleTriggerComponent.inject(ibeaconProcessor);
        bleTriggerComponent.inject(eddystoneProcessor);

        TriggerSyncComponent triggerSyncComponent = (TriggerSyncComponent) DaggerObjectsRepository.getInstance().get(TriggerSyncModule.TRIGGER_SYNC_GRAPH_KEY);
        TriggerProcessorContainer triggerProcessorContainer = triggerSyncComponent.getTriggerProcessorContainer();
        // The keys come from BleTriggerType.getType, so sync items of each beacon type are routed
        // to their own processor.
        triggerProcessorContainer.addProcessor(BleTriggerType.EDDYSTONE.getType(), eddystoneProcessor);
        triggerProcessorContainer.addProcessor(BleTriggerType.IBEACON.getType(), ibeaconProcessor);

        DaggerObjectsRepository.getInstance().add(BleTriggerModule.GRAPH_KEY, module);

        registerBeaconNetworkSyncProcessor(tpAuthComponent, bleTriggerComponent);

    }

    /**
     * Gets the network processor from the BLE component and registers it under its SYNC_TYPE. It
     * then adds the item_changed key to the auth sync key container.
     */
    private void registerBeaconNetworkSyncProcessor(final TpAuthComponent tpAuthComponent,
                                                    final BleTriggerComponent bleTriggerComponent) {
        SyncProcessorContainer syncProcessorContainer = tpAuthComponent.getSyncProcessorContainer();

        BeaconNetworkSyncProcessorImpl beaconNetworkSyncProcessor = bleTriggerComponent.getBeaconNetworkSyncProcessorImpl();
        syncProcessorContainer.addProcessor(BeaconNetworkSyncProcessorImpl.SYNC_TYPE, beaconNetworkSyncProcessor);

        SyncKeyContainer syncKeyContainer = tpAuthComponent.getSyncKeyContainer();
        syncKeyContainer.addSyncKey(MESSAGE_TYPE_SYNC);
    }

    private void saveDatabaseInitialised(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BleTriggerComponentInitializer.PREFERENCES, Context.MODE_PRIVATE);
        // apply writes asynchronously without returning a result. The stored value is always
        // INITIALISATION_DEFAULT.
        sharedPreferences.edit().putInt(BleTriggerComponentInitializer.BLE_TRIGGER_INIT_ID, INITIALISATION_DEFAULT).apply();
    }

}
