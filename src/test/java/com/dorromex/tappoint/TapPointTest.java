/*
 * Drives TapPoint initialise end to end against the stub server: authentication, a sync that
 * stores triggers and networks, then a BLE scan. On success the listener stays silent and a scan
 * callback is registered. When the app registration fails, the listener receives the error, no
 * triggers are fetched and scanning never starts.
 */
package com.dorromex.tappoint;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TapPointTest {

    private StubServer mServer;
    private final List<ApiError> mFailures = new ArrayList<>();
    /**
     * The listener takes an ApiError, so a method reference appends each failure to mFailures.
     */
    private final TapPointListener mListener = mFailures::add;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    @Test
    public void initialiseAuthenticatesSynchronisesAndStartsMonitoring() throws Exception {
        TapPoint.getTapPointManager(application()).initialise("example-app", mListener);

        // The counts below are read only after the scan callback appears, which the test treats as
        // the end of initialisation.
        await("the scan", () -> !Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().isEmpty());
        assertEquals(1, mServer.getReceived("/api/connect/v2/consumers/register.json").size());
        // The stub's sync data stores two BLE triggers and one beacon network.
        assertEquals(2, SdkTestSupport.rows("ble_trigger"));
        assertEquals(1, SdkTestSupport.rows("beacon_network"));
        assertTrue(mFailures.isEmpty());
    }

    @Test
    public void aFailureReachesTheListenerAndNothingIsMonitored() throws Exception {
        mServer.failPath("/api/connect/v1/apps/register.json", "Unknown application");

        TapPoint.getTapPointManager(application()).initialise("example-app", mListener);

        await("the failure", () -> !mFailures.isEmpty());
        assertEquals(ApiError.INVALID_SERVER_RESPONSE, mFailures.get(0));
        // The absence of a triggers request shows that sync never started after the registration
        // failure.
        assertTrue(mServer.getReceived("/api/reward/v1/triggers.json").isEmpty());
        assertTrue(Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyAppKeyIsRefused() {
        // An empty key is refused by throwing at once, with no listener call.
        TapPoint.getTapPointManager(application()).initialise("", mListener);
    }
}
