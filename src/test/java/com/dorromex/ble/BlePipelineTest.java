/*
 * Robolectric tests that drive the BLE trigger pipeline end to end against a stub server. setUp
 * resets the SDK and records every detected-triggers broadcast. startMonitoring grants consent,
 * authenticates, syncs and starts monitoring, then waits for a scan callback. The tests then fake
 * advertisements through the support class and wait for raised triggers, event rows, analytics
 * events or scheduled jobs.
 */
package com.dorromex.ble;

import static com.dorromex.testing.SdkTestSupport.advertise;
import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static com.dorromex.testing.SdkTestSupport.eddystoneRecord;
import static com.dorromex.testing.SdkTestSupport.iBeaconRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.ParserDependencyFactory;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.Config;
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.tappoint.trigger.Trigger;
import com.dorromex.tappoint.trigger.Triggers;
import com.dorromex.testing.SdkTestSupport;
import com.dorromex.trigger.ble.BleTriggerDependencyFactory;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Scans handed to the scan callback the SDK registered, through the trigger pipeline, to the host's broadcast, the
 * trigger event rows and the analytics events.
 */
@RunWith(RobolectricTestRunner.class)
public class BlePipelineTest {

    /**
     * UUID is used both in the advertised records and in the dwell trigger that the third test
     * stores, so the two match.
     */
    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    private static final String BEACON = "00:11:22:33:44:55";
    private static final String EDDYSTONE = "66:77:88:99:AA:BB";

    private StubServer mServer;
    /**
     * Filled by the receiver registered in setUp. JUnit creates a new test instance for each test,
     * so every test starts with an empty list.
     */
    private final List<Trigger> mDetected = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
        application().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast's triggers are appended in arrival order, which the tests rely on
                // when they index the list, for example get(1) for the second raise.
                mDetected.addAll(intent.<Trigger>getParcelableArrayListExtra(
                        "com.dorromex.tappoint.extras.EXTRA_DETECTED_TRIGGERS"));
            }
        }, new IntentFilter("com.dorromex.tappoint.action.ACTION_TRIGGERS_DETECTED"));
    }

    private void startMonitoring() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        Triggers.getTriggersManager(application()).startMonitoring();
        // No advertisement is faked until the scanner shadow holds a callback, that is, until a
        // scan is running.
        await("the scan", () -> !scanCallbacksEmpty());
    }

    private static boolean scanCallbacksEmpty() {
        // Reads the callbacks registered with the Robolectric shadow of the LE scanner; an empty
        // list means no scan is running.
        return Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()
                .isEmpty();
    }

    /**
     * One scan window: the advertisements, then, once the scan duration has passed, the first one again, which
     * makes the scanner hand the window's beacons over.
     */
    private static void scanWindow(String[] addresses, byte[]... records) throws Exception {
        // addresses and records pair by index, so addresses needs at least as many entries as
        // records. records must not be empty, because the first one is sent again.
        for (int i = 0; i < records.length; i++) {
            advertise(addresses[i], records[i], -60);
        }
        // A real wall-clock sleep, so each window adds more than a second to the test run.
        Thread.sleep(1100);
        advertise(addresses[0], records[0], -60);
    }

    @Test
    public void aBeaconComingInRangeRaisesItsTriggerWithRateStatistics() throws Exception {
        startMonitoring();

        scanWindow(new String[]{BEACON}, iBeaconRecord(UUID, 100, 1, -59));

        await("the detected trigger", () -> !mDetected.isEmpty());
        // One raise gives one event in the last hour and one ble_trigger_event row, so a repeated
        // raise in this window would fail both counts.
        assertEquals("ibeacon-entrance", mDetected.get(0).getTriggerId());
        assertEquals(1, mDetected.get(0).getTriggerRateStatistics().getEventsInLastHour());
        assertNotNull(mDetected.get(0).getTriggerRateStatistics().getLastTimestamp());
        assertEquals(1, SdkTestSupport.rows("ble_trigger_event"));
        // flushAnalytics is called on every poll until both the range entry and the network entry
        // events have been seen.
        await("the range and network events", () -> SdkTestSupport.flushAnalytics().containsAll(
                List.of("TapPoint.Beacon Range Entered", "TapPoint.Network Beacon Entered")));
    }

    @Test
    public void anEddystoneTriggerOnInAndOutIsRaisedOnEnteringAndOnLeaving() throws Exception {
        startMonitoring();
        byte[] uid = eddystoneRecord(new byte[]{0x00, (byte) 0xee, (byte) 0xed, (byte) 0xd1, (byte) 0xeb, (byte) 0xea,
                (byte) 0xc0, 0x4e, 0x5d, (byte) 0xef, (byte) 0xa0, 0x17, 0x0b, (byte) 0xe1, (byte) 0xea, 0x5e, 0x00,
                0x01, 0x00, 0x00});
        byte[] other = iBeaconRecord("11111111-2222-3333-4444-555555555555", 1, 1, -59);

        scanWindow(new String[]{EDDYSTONE}, uid);
        // Waiting for exactly one raise checks that entering raised the trigger only once.
        await("entering", () -> mDetected.size() == 1);
        // The second window holds only an iBeacon with a different uuid, so the Eddystone device
        // is missing from it, and a second raise, for leaving, is expected.
        scanWindow(new String[]{BEACON}, other);
        await("leaving", () -> mDetected.size() == 2);

        assertEquals("eddystone-checkout", mDetected.get(1).getTriggerId());
        await("the range events", () -> SdkTestSupport.flushAnalytics().containsAll(
                List.of("TapPoint.Beacon Range Entered", "TapPoint.Beacon Range Left")));
    }

    @Test
    public void aDwellTriggerIsRaisedOnlyOnceTheDwellTimeHasPassed() throws Exception {
        // The dwell trigger is put on the server before startMonitoring runs its sync.
        mServer.putTrigger(new JSONObject("{\"id\": \"dwell-aisle\", \"status\": \"live\", \"type\": \"ibeacon\","
                + " \"rate_control_id\": \"rc-aisle\", \"data\": {\"uuid\": \"" + UUID + "\", \"major\": 200, \"minor\": 2,"
                + " \"trigger_on\": \"in\", \"trigger_range\": \"far\", \"dwell\": 2}, \"payload\": {}}"));
        startMonitoring();
        byte[] aisle = iBeaconRecord(UUID, 200, 2, -59);

        scanWindow(new String[]{BEACON}, aisle);
        await("the dwell start", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.Dwell Started"));
        // Nothing may have been raised yet, because the dwell has only just started.
        assertTrue(mDetected.isEmpty());
        // The beacon stays in range, scan window after scan window, until the dwell time has passed.
        for (int window = 0; window < 4 && mDetected.isEmpty(); window++) {
            // At most four more windows follow, each taking over 1.3 s of sleeps, and the loop
            // ends early once a raise arrives; idling the main looper runs what was posted to it.
            scanWindow(new String[]{BEACON}, aisle);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }

        await("the raised dwell trigger", () -> !mDetected.isEmpty());
        assertEquals("dwell-aisle", mDetected.get(0).getTriggerId());
    }

    @Test
    public void monitoringStartsInAFreshProcessOnlyWhenAuthenticated() throws Exception {
        // Monitoring is started before authenticate; after half a second and an idled main looper,
        // no scan callback may exist.
        Triggers.getTriggersManager(application()).startMonitoring();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(scanCallbacksEmpty());

        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        // The second startMonitoring runs after restartProcess, so the scan must start from what
        // authenticate and synchronise left behind.
        SdkTestSupport.restartProcess();
        Triggers.getTriggersManager(application()).startMonitoring();

        await("the scan", () -> !scanCallbacksEmpty());
    }

    @Test
    public void twoScanWindowsHandedOverAtOnceAreBothProcessed() throws Exception {
        startMonitoring();
        ParserDependencyFactory parsers = new ParserDependencyFactory();
        // A scanner parser with only the Apple parser, which is enough for the single iBeacon
        // record handed over below.
        BleScannerParser parser = parsers.getBleScannerParser(List.of(parsers.getAppleParser()));
        ScanEventManager scanEvents = new BleTriggerDependencyFactory().getScanEventManager(application());

        // A one-beacon list is handed over, then at once an empty one, both as mutable ArrayLists.
        // The trigger must still be raised, so the empty hand-over must not cancel the first.
        scanEvents.handleScanEvent(new ArrayList<>(List.of(parser.parse(BEACON, iBeaconRecord(UUID, 100, 1, -59),
                -60))));
        scanEvents.handleScanEvent(new ArrayList<BeaconEvent>());

        await("the detected trigger", () -> !mDetected.isEmpty());
        assertEquals("ibeacon-entrance", mDetected.get(0).getTriggerId());
    }

    @Test
    public void stoppingMonitoringStopsTheScan() throws Exception {
        startMonitoring();

        Triggers.getTriggersManager(application()).stopMonitoring();

        await("the stopped scan", BlePipelineTest::scanCallbacksEmpty);

        // Also once the consumer has logged out.
        Triggers.getTriggersManager(application()).startMonitoring();
        await("the scan", () -> !scanCallbacksEmpty());
        // A null consumer id is committed before stopping, and the scan must still end.
        Config.getConfigManager(application()).getRegistrationConfigEditor().setConsumerId(null).commit();
        Triggers.getTriggersManager(application()).stopMonitoring();

        await("the scan stopped after the logout", BlePipelineTest::scanCallbacksEmpty);
    }

    @Test
    public void scheduledScansStartFromTheJobServiceAndTheReceivers() throws Exception {
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        // Scanning is switched on as startMonitoring leaves it, without a scan running.
        com.dorromex.config.Config.getConfigManager(application()).getBLEConfigEditor().setScanningEnabled(true)
                .commit();

        // The job is run directly with job id 5648. JobParameters has no public constructor, so
        // Robolectric's reflection builds it and sets jobId.
        BleScannerJobService service = Robolectric.setupService(BleScannerJobService.class);
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class);
        ReflectionHelpers.setField(parameters, "jobId", 5648);
        // onStartJob returning false tells JobScheduler that the job's work is done, and the scan
        // callback must already be registered when it returns.
        assertFalse(service.onStartJob(parameters));
        assertFalse(scanCallbacksEmpty());

        // Both broadcasts are limited to the app's own package; afterwards the pending jobs must
        // include ids 5648 and 5650.
        application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application().getPackageName()));
        application().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(application().getPackageName()));
        JobScheduler jobScheduler = (JobScheduler) application().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        await("the scheduled scans", () -> {
            List<Integer> ids = new ArrayList<>();
            for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                ids.add(job.getId());
            }
            return ids.containsAll(List.of(5648, 5650));
        });
    }
}
