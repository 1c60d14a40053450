/*
 * Runs the example host under Robolectric against the stub server and prints each step. It resets
 * the SDK, starts the host activity, and waits until the SDK has a BLE scan running. It then
 * prints the stored registration ids and the synced triggers. Next it feeds the shadowed scanner a
 * beacon advertisement and waits until the host's broadcast receiver has counted a detection.
 * Last, it lists every request the stub server answered.
 */
package com.dorromex.example;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;

import android.bluetooth.BluetoothAdapter;

import com.dorromex.config.Config;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * Runs the example host under Robolectric against the stub server and its example data, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The SDK state is reset first, so this run does not start from what an earlier test left
        // behind.
        SdkTestSupport.resetSdk();
        StubServer server = SdkTestSupport.server();

        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();

        // A scan callback on the shadowed LE scanner shows the SDK has started scanning, and the
        // registration and synced triggers are only read after that point.
        await("monitoring", () -> !Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().isEmpty());
        RegistrationConfig registration = Config.getConfigManager(application()).getRegistrationConfig();
        System.out.println("[example] application id: " + registration.getApplicationId());
        System.out.println("[example] consumer id: " + registration.getConsumerId());
        System.out.println("[example] synced triggers: " + SdkTestSupport.rows("ble_trigger"));
        System.out.println("[example] trigger monitoring started: the BLE scan is running");

        System.out.println("[example] a beacon of the entrance trigger comes in range");
        // Builds an iBeacon scan record from the UUID string and the three numbers, then
        // advertises it twice from the same address, a little over a second apart.
        byte[] beacon = SdkTestSupport.iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 1, -59);
        SdkTestSupport.advertise("00:11:22:33:44:55", beacon, -60);
        Thread.sleep(1100);
        SdkTestSupport.advertise("00:11:22:33:44:55", beacon, -60);
        // The run ends only once the host's receiver has counted at least one trigger.
        await("the host to hear the detected trigger", () -> host.mTriggersDetected > 0);

        System.out.println("[example] the server served:");
        // Each request the stub server got is printed with its method, path and the status it
        // returned.
        for (StubServer.Received received : server.getReceived()) {
            System.out.println("    " + received.method + " " + received.path + " -> " + received.status);
        }
    }
}
