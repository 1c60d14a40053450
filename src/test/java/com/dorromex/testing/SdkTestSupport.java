/*
 * Prepares and drives Robolectric tests of the SDK against one shared StubServer. resetSdk wipes
 * stored preferences and files, then restartProcess clears the static state of the classes in
 * SINGLETON_HOLDERS by reflection. It also installs a new DaggerObjectsRepository whose object map
 * re-registers SyncBroadcastReceiver whenever the auth component is stored. authenticate,
 * synchronise and syncOnly start SDK work through its API or a broadcast, then block in await,
 * which runs the main looper until a condition holds or twenty seconds pass. syncOnly and the
 * analytics readers use sServer directly, so server() must have run earlier in the JVM.
 */
package com.dorromex.testing;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import com.dorromex.tappoint.auth.AuthListener;
import com.dorromex.tappoint.auth.Authentication;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.sync.SyncListener;
import com.dorromex.tappoint.sync.SyncResult;
import com.dorromex.tappoint.sync.Synchronisation;
import com.dorromex.trigger.ble.model.dao.BleDatastoreFactory;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/**
 * Test helpers: the stub server of stubs/server, a clean SDK for every test, and waiting for asynchronous work.
 */
public final class SdkTestSupport {

    /**
     * The SDK's process-wide singletons; a test starts with all of them unset, as a new process would.
     */
    private static final String[] SINGLETON_HOLDERS = {
            "com.dorromex.tappoint.TapPoint", "com.dorromex.tappoint.auth.Authentication",
            "com.dorromex.tappoint.sync.Synchronisation", "com.dorromex.tappoint.trigger.Triggers",
            "com.dorromex.tappoint.reporting.Reporting", "com.dorromex.tappoint.configuration.Configuration",
            "com.dorromex.tappoint.internal.component.ComponentInitializerProviderImpl",
            "com.dorromex.reporting.AnalyticsTracker", "com.dorromex.reporting.logger.Logger",
            "com.dorromex.reporting.reporter.DeviceStateChangeReporter",
            "com.dorromex.config.internal.DependencyFactory", "com.dorromex.geo.DependencyFactory",
            "com.dorromex.geo.Geo", "com.dorromex.ble.DependencyFactory", "com.dorromex.ble.Scanner",
            "com.dorromex.trigger.ble.model.dao.BleDatastoreFactory",
            "com.dorromex.trigger.ble.model.dao.BleTriggerProvider", "com.dorromex.ble.le.BleScannerLowPowerImpl"};

    /**
     * Shared by every test in the JVM and assigned only by server(), so one server and one port
     * serve all test classes; it stays null until server() is first called.
     */
    private static StubServer sServer;

    private SdkTestSupport() {
    }

    /**
     * @return The stub server, started on the first call, with what it served so far forgotten.
     */
    public static synchronized StubServer server() throws Exception {
        // The port, data file and keystore come from the system properties stub.server.port,
        // stub.server.data and stub.server.keystore. A missing port property gives null from
        // Integer.getInteger, and unboxing that null for start throws NullPointerException.
        if (sServer == null) {
            sServer = StubServer.start(Integer.getInteger("stub.server.port"),
                    new File(System.getProperty("stub.server.data")),
                    new File(System.getProperty("stub.server.keystore")));
        }
        // Reset runs on every call, not only the first, so each test sees only its own recorded
        // requests and an unmodified data file, while the tokens of applications registered
        // earlier stay valid.
        sServer.reset();
        return sServer;
    }

    /**
     * Sets the device up and unsets the SDK's singletons, giving the dagger repository a new, empty instance.
     */
    public static void resetSdk() throws Exception {
        // Device state is applied before anything is wiped or unset, so SDK objects made after
        // this call find Wi-Fi, Bluetooth and the permissions already in place.
        setUpDevice();
        // A test starts with nothing stored.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // The cached preference objects are dropped first, so that deleted preference files are
        // not read back from memory. Passing false keeps the data directory itself and deletes
        // only what is inside it.
        deleteRecursively(application().getDataDir(), false);
        restartProcess();
    }

    /**
     * Unsets the SDK's singletons, as a new process of the host would start, keeping what is stored.
     */
    public static void restartProcess() throws Exception {
        for (String holder : SINGLETON_HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A static AtomicBoolean is cleared in place, which works even when the field is
                // final. Other static fields are set to null, or false for a boolean, only when
                // they are not final and not typed Object, String or a primitive other than
                // boolean; a static int or a static String, for example, keeps its value across
                // tests.
                if (Modifier.isStatic(modifiers) && field.getType() == AtomicBoolean.class) {
                    field.setAccessible(true);
                    ((AtomicBoolean) field.get(null)).set(false);
                } else if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && field.getType() != Object.class && field.getType() != String.class
                        && (!field.getType().isPrimitive() || field.getType() == boolean.class)) {
                    field.setAccessible(true);
                    // Field.set cannot store null into a primitive field, so a boolean gets false
                    // instead.
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // The repository is replaced rather than emptied: a new instance is made through its
        // no-argument constructor and given a new object map, and only then stored in INSTANCE, so
        // no code sees an instance without the hooked map.
        Class<?> repository = Class.forName("com.dorromex.dependency.DaggerObjectsRepository");
        Constructor<?> constructor = repository.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = repository.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object fresh = constructor.newInstance();
        Field objects = repository.getDeclaredField("daggerObjects");
        objects.setAccessible(true);
        // This map behaves as a SparseArray, except that storing under TpAuthModule.GRAPH_KEY also
        // renews the registered SyncBroadcastReceiver.
        objects.set(fresh, new SparseArray<Object>() {
            @Override
            public void put(int key, Object value) {
                super.put(key, value);
                // The receiver is renewed after super.put, so the new SyncBroadcastReceiver, which
                // takes the auth component when it is made, finds the component just stored.
                if (key == TpAuthModule.GRAPH_KEY) {
                    renewSyncReceiver();
                }
            }
        });
        instance.set(null, fresh);
    }

    /**
     * Gives the device a connected Wi-Fi network and Bluetooth on, as a phone has, and grants the SDK's location
     * and Bluetooth permissions.
     */
    public static void setUpDevice() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so that getTypeName() reports WIFI along with the TYPE_WIFI type.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
    }

    /**
     * Turns Bluetooth on and hands the given advertisement to every scan the SDK has running, as a device in range
     * would.
     */
    public static void advertise(String address, byte[] scanRecord, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // One result, stamped with Robolectric's elapsed-realtime clock, goes to every callback of
        // the shadow LE scanner, and with no scan running nothing is delivered. The address must
        // be a valid Bluetooth address such as AA:BB:CC:DD:EE:FF, or getRemoteDevice throws
        // IllegalArgumentException.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(scanRecord),
                rssi, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * @return The advertisement of an iBeacon: flags, then Apple's manufacturer data.
     */
    public static byte[] iBeaconRecord(String uuid, int major, int minor, int txPower) {
        // The 30 bytes are 9 fixed bytes, 16 from the UUID, 2 for major, 2 for minor and 1 for the
        // transmit power.
        ByteBuffer record = ByteBuffer.allocate(30);
        record.put(new byte[]{0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15});
        String hex = uuid.replace("-", "");
        // The UUID must give at least 32 hex digits once its dashes are removed: fewer digits
        // throw StringIndexOutOfBoundsException, a non-hex pair throws NumberFormatException, and
        // digits past the 32nd are ignored.
        for (int i = 0; i < 32; i += 2) {
            record.put((byte) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        // ByteBuffer writes big-endian and keeps only the low bits, so major 100 becomes 0x00
        // 0x64, major 65535 becomes 0xFF 0xFF, and txPower -59 becomes the single byte 0xC5.
        return record.putShort((short) major).putShort((short) minor).put((byte) txPower).array();
    }

    /**
     * @return The advertisement of an Eddystone frame (UID or TLM): flags, the service UUID list, then the service
     * data of 0xFEAA.
     */
    public static byte[] eddystoneRecord(byte... frame) {
        // 11 bytes of framing: 7 for the flags and the service UUID list, then 4 for the service
        // data's length, type and UUID. A 20-byte frame gives a 31-byte record.
        ByteBuffer record = ByteBuffer.allocate(11 + frame.length);
        record.put(new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xaa, (byte) 0xfe});
        // The length byte counts the type byte and the two UUID bytes as well as the frame, so a
        // 20-byte frame is announced as 23.
        record.put((byte) (3 + frame.length)).put((byte) 0x16).put((byte) 0xaa).put((byte) 0xfe);
        return record.put(frame).array();
    }

    /**
     * Authenticates the test host with the stub server through the public API, and waits for the outcome.
     */
    public static void authenticate() throws Exception {
        // Only the first callback decides the outcome, and the list is read only after await has
        // seen it non-empty.
        final List<Object> outcome = new ArrayList<>();
        Authentication.getAuthManager(application()).authenticate("example-app", new AuthListener() {
            @Override
            public void onAuthSuccess() {
                outcome.add(true);
            }

            @Override
            public void onAuthFailure(ApiError error) {
                outcome.add(error);
            }
        });
        await("authentication", () -> !outcome.isEmpty());
        // Anything but true is the ApiError from onAuthFailure, which is reported through the
        // assertion message.
        if (!Boolean.TRUE.equals(outcome.get(0))) {
            throw new AssertionError("Authentication failed: " + outcome.get(0));
        }
    }

    /**
     * Synchronises through the public API and waits for the outcome.
     *
     * @return The SyncResult, or the ApiError of a failure.
     */
    public static Object synchronise() throws Exception {
        final List<Object> outcome = new ArrayList<>();
        Synchronisation.getSyncManager(application()).synchronise(new SyncListener() {
            @Override
            public void onSyncSuccess(SyncResult result) {
                outcome.add(result);
            }

            @Override
            public void onSyncFailure(ApiError error) {
                outcome.add(error);
            }
        });
        await("synchronisation", () -> !outcome.isEmpty());
        // Only the first callback counts, and callers tell success from failure with instanceof
        // SyncResult.
        return outcome.get(0);
    }

    /**
     * Sends the SDK's SYNC broadcast, naming the processor to run, and waits until the server served its request.
     */
    public static void syncOnly(String syncType, String path) throws Exception {
        // Counting first makes the wait end only on a new request to path. The server records
        // every reply, errors included, so a failed sync also ends the wait. sServer must already
        // have been set by server().
        final int served = sServer.getReceived(path).size();
        // An explicit intent to SyncBroadcastReceiver, whose action is the package name followed
        // by ACTION_NAME_SYNC and whose extra names the processor to run.
        application().sendBroadcast(new Intent(application(), SyncBroadcastReceiver.class)
                .setAction(application().getPackageName() + SyncBroadcastReceiver.ACTION_NAME_SYNC)
                .putExtra(SyncBroadcastReceiver.EXTRA_SYNC_TYPE, syncType));
        await(syncType + " sync", () -> sServer.getReceived(path).size() > served);
        // The processor goes on after the reply; give it the time to store what it received.
        Thread.sleep(300);
        // Runs whatever the processor posted to the main thread in the meantime.
        ShadowLooper.idleMainLooper();
    }

    /**
     * @return The number of rows of a table of the trigger database.
     */
    public static int rows(String table) {
        // Queries the whole table with no selection, columns or order, and only counts the rows;
        // the cursor is closed even when getCount throws.
        Cursor cursor = BleDatastoreFactory.getBleDatastore(application()).query(table, null, null, null, null, null,
                null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * @return The events of every analytics batch the stub server received.
     */
    public static List<JSONObject> receivedAnalyticsEvents() throws Exception {
        return receivedAnalyticsEvents(false);
    }

    /**
     * Connects the power, which makes the SDK send the analytics events it holds.
     *
     * @return The names of the events of every analytics batch the stub server received so far.
     */
    public static List<String> flushAnalytics() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : receivedAnalyticsEvents(true)) {
            names.add(event.getString("event"));
        }
        return names;
    }

    /**
     * The power broadcast is limited to the app's package and is sent just before the record is
     * read, with no waiting in between. Events come out in the order their batches were recorded,
     * and within each batch in the order of its batch array. A body that is not JSON with a batch
     * array throws JSONException.
     */
    private static List<JSONObject> receivedAnalyticsEvents(boolean flushFirst) throws Exception {
        if (flushFirst) {
            application().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED)
                    .setPackage(application().getPackageName()));
        }
        List<JSONObject> events = new ArrayList<>();
        for (StubServer.Received batch : sServer.getReceived("/analytics/v1/batch")) {
            JSONArray messages = new JSONObject(batch.body).getJSONArray("batch");
            for (int i = 0; i < messages.length(); i++) {
                events.add(messages.getJSONObject(i));
            }
        }
        return events;
    }

    private static void deleteRecursively(File file, boolean deleteItself) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        // Children are deleted before their parent because a directory must be empty to be
        // deleted.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteRecursively(children[i], true);
        }
        if (deleteItself) {
            file.delete();
        }
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Android makes a new instance of a manifest receiver for every broadcast, and SyncBroadcastReceiver takes the
     * auth component when it is made; Robolectric makes one instance when the application starts. Each time an auth
     * component is stored, before it can send a broadcast, that instance is replaced by a new one, as Android would
     * make.
     */
    private static void renewSyncReceiver() {
        // The replacement is registered with the old receiver's IntentFilter, so it gets the same
        // broadcasts, including the SYNC action that syncOnly sends.
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(application()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof SyncBroadcastReceiver) {
                application().unregisterReceiver(wrapper.broadcastReceiver);
                application().registerReceiver(new SyncBroadcastReceiver(), wrapper.intentFilter);
            }
        }
    }

    /**
     * Runs the main looper, its clock moving on, and waits until the condition holds.
     *
     * @throws AssertionError when it does not hold within twenty seconds.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round moves the main looper's clock 50 ms on and
        // runs what falls due, then checks the condition, then sleeps 20 ms so background threads
        // can progress. An exception thrown by the condition ends the wait at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // The main thread's clock moves on as the real one does, so delayed work such as retries runs too.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }
}
