package com.dorromex.testing;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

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
            "com.dorromex.trigger.ble.model.dao.BleTriggerProvider"};

    private static StubServer sServer;

    private SdkTestSupport() {
    }

    /**
     * @return The stub server, started on the first call, with what it served so far forgotten.
     */
    public static synchronized StubServer server() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(Integer.getInteger("stub.server.port"),
                    new File(System.getProperty("stub.server.data")),
                    new File(System.getProperty("stub.server.keystore")));
        }
        sServer.reset();
        return sServer;
    }

    /**
     * Sets the device up and unsets the SDK's singletons, giving the dagger repository a new, empty instance.
     */
    public static void resetSdk() throws Exception {
        setUpDevice();
        for (String holder : SINGLETON_HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && field.getType() != Object.class
                        && (!field.getType().isPrimitive() || field.getType() == boolean.class)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        Class<?> repository = Class.forName("com.dorromex.dependency.DaggerObjectsRepository");
        Constructor<?> constructor = repository.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = repository.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /**
     * Gives the device a connected Wi-Fi network, as a phone has, and grants the SDK's location and Bluetooth
     * permissions.
     */
    public static void setUpDevice() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
        Shadows.shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Android makes a new instance of a manifest receiver for every broadcast, and SyncBroadcastReceiver takes the
     * auth component when it is made; Robolectric makes one instance when the application starts. Once the component
     * exists, an instance made before it is replaced by a new one, as Android would make.
     */
    private static void renewSyncReceiver() {
        if (DaggerObjectsRepository.getInstance().get(9931) == null) {
            return;
        }
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(application()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof SyncBroadcastReceiver
                    && !ReflectionHelpers.<Boolean>getField(wrapper.broadcastReceiver, "injectionCompleted")) {
                application().unregisterReceiver(wrapper.broadcastReceiver);
                application().registerReceiver(new SyncBroadcastReceiver(), wrapper.intentFilter);
            }
        }
    }

    /**
     * Runs the main looper and waits until the condition holds.
     *
     * @throws AssertionError when it does not hold within ten seconds.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            renewSyncReceiver();
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }
}
