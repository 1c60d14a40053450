/*
 * Builds the BLE trigger objects by hand: the controller, and the scan event manager whose
 * runnable holds an ordered list of scan event processors and a trigger DAO. Each getter creates
 * new DAOs, parsers and helpers over the datastore that BleDatastoreFactory.getBleDatastore
 * returns for the given context, and this class caches nothing between calls. Within one processor
 * list, a single analytics wrapper and a single time helper are shared among the processors that
 * need them.
 */
package com.dorromex.trigger.ble;

import android.content.Context;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.trigger.ble.model.BleTriggerDatastoreQueryHelper;
import com.dorromex.trigger.ble.model.dao.BeaconNetworkCursorParser;
import com.dorromex.trigger.ble.model.dao.BeaconNetworkDaoImpl;
import com.dorromex.trigger.ble.model.dao.BeaconProximityEventCursorParser;
import com.dorromex.trigger.ble.model.dao.BeaconProximityEventDao;
import com.dorromex.trigger.ble.model.dao.BleDatastoreFactory;
import com.dorromex.trigger.ble.model.dao.BleTriggerDaoImpl;
import com.dorromex.trigger.ble.model.dao.BleTriggerEventCursorParser;
import com.dorromex.trigger.ble.model.dao.BleTriggerEventDao;
import com.dorromex.trigger.ble.model.dao.interfaces.BeaconNetworkDao;
import com.dorromex.trigger.ble.model.dao.interfaces.BleTriggerDao;
import com.dorromex.trigger.ble.model.dao.interfaces.IBeaconProximityEventDao;
import com.dorromex.trigger.ble.model.dao.interfaces.IBleTriggerEventDao;
import com.dorromex.trigger.ble.processor.BleTriggerDateProcessor;
import com.dorromex.trigger.ble.processor.BleTriggerEventProcessor;
import com.dorromex.trigger.ble.processor.event.BeaconNetworkEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.DwellEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.PersistenceEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.RaiseEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.RangeStateEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.ReportingEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.ScanEventManagerImpl;
import com.dorromex.trigger.ble.processor.event.ScanEventRunnable;
import com.dorromex.trigger.ble.processor.event.TimeStateEventProcessorImpl;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventManager;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.trigger.ble.stats.BleTriggerRateStatisticsCalculator;
import com.dorromex.trigger.ble.utils.DateParser;
import com.dorromex.trigger.ble.utils.ITimeHelper;
import com.dorromex.trigger.ble.utils.TimeHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class BleTriggerDependencyFactory {

    /**
     * The controller needs only a trigger DAO over the BLE datastore.
     */
    public BleTriggerController getBleTriggerController(final Context context) {

        SqliteDatastore beaconDatastore = BleDatastoreFactory.getBleDatastore(context);
        BleTriggerDao bleTriggerDao = getBleTriggerDao(beaconDatastore);

        return new BleTriggerController(bleTriggerDao);
    }

    /**
     * Short form of the factory lookup, used by the DAO getters below.
     */
    private SqliteDatastore getDatastore(final Context context) {
        return BleDatastoreFactory.getBleDatastore(context);
    }

    /**
     * Supplies the time helper for the raise processor's event processor and its statistics
     * calculator.
     */
    private ITimeHelper getUtcTimeHelper() {
        return new TimeHelperImpl();
    }

    /**
     * Public entry point for scanning: it wraps a newly built runnable and its processors in the
     * manager.
     */
    public ScanEventManager getScanEventManager(final Context context) {
        return new ScanEventManagerImpl(getScanEventRunner(context));
    }

    /**
     * The runnable gets its own trigger DAO instance, separate from the one inside the persistence
     * processor.
     */
    private ScanEventRunnable getScanEventRunner(final Context context) {
        return new ScanEventRunnable(getScanEventProcessors(context),
                getBleTriggerDao(BleDatastoreFactory.getBleDatastore(context)));
    }

    /**
     * Processors are added in a fixed order: network, range state, time state, dwell, persistence,
     * raise, reporting. The network, dwell and reporting processors share one analytics wrapper
     * built on the tracker singleton. The time-state and dwell processors share one time helper.
     */
    private List<ScanEventProcessor> getScanEventProcessors(final Context context) {
        SqliteDatastore beaconDatastore = BleDatastoreFactory.getBleDatastore(context);
        BleTriggerDao bleTriggerDao = getBleTriggerDao(beaconDatastore);
        TimeHelperImpl timeHelper = new TimeHelperImpl();
        IBeaconProximityEventDao beaconProximityEventDao = getBeaconProximityDao(getDatastore(context));
        BleAnalyticsWrapper bleAnalyticsWrapper = new BleAnalyticsWrapper(context, AnalyticsTracker.getInstance());

        List<ScanEventProcessor> processors = new ArrayList<>();
        processors.add(new BeaconNetworkEventProcessorImpl(beaconProximityEventDao, bleAnalyticsWrapper, getBeaconNetworkDao(context)));
        processors.add(new RangeStateEventProcessorImpl());
        // A new date processor is made for each list and is used with the shared time helper.
        processors.add(new TimeStateEventProcessorImpl(new BleTriggerDateProcessor(), timeHelper));
        processors.add(new DwellEventProcessorImpl(bleAnalyticsWrapper, timeHelper));
        processors.add(new PersistenceEventProcessorImpl(bleTriggerDao));
        // The raise processor gets an event processor with its own event DAO and time helper, not
        // the shared ones above.
        processors.add(new RaiseEventProcessorImpl(getScannerBleTriggerEventProcessor(context)));
        processors.add(new ReportingEventProcessorImpl(bleAnalyticsWrapper));

        return processors;
    }

    /**
     * Each call makes a new DAO with a new query helper.
     */
    private BleTriggerDao getBleTriggerDao(final SqliteDatastore datastoreHelper) {
        return new BleTriggerDaoImpl(datastoreHelper, new BleTriggerDatastoreQueryHelper());
    }

    /**
     * Cursor rows are parsed with a DateParser, so stored date columns are read back through it.
     */
    private IBleTriggerEventDao getBleTriggerEventDao(final SqliteDatastore datastore) {
        return new BleTriggerEventDao(new BleTriggerEventCursorParser(new DateParser()), datastore);
    }

    private IBeaconProximityEventDao getBeaconProximityDao(SqliteDatastore datastore) {
        return new BeaconProximityEventDao(datastore, new BeaconProximityEventCursorParser());
    }

    /**
     * One event DAO and one time helper are given to both the processor and its rate statistics
     * calculator, so both read the same store.
     */
    private BleTriggerEventProcessor getScannerBleTriggerEventProcessor(final Context context) {
        IBleTriggerEventDao bleTriggerEventDao = getBleTriggerEventDao(getDatastore(context));
        ITimeHelper timeHelper = getUtcTimeHelper();

        return new BleTriggerEventProcessor(context, bleTriggerEventDao, timeHelper,
                new BleTriggerRateStatisticsCalculator(bleTriggerEventDao, timeHelper));
    }

    /**
     * Public so it can be used outside this class; internally it also supplies the network event
     * processor.
     */
    public BeaconNetworkDao getBeaconNetworkDao(final Context context) {
        return new BeaconNetworkDaoImpl(new BeaconNetworkCursorParser(),
                getDatastore(context));
    }
}
