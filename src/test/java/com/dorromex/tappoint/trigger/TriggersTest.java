package com.dorromex.tappoint.trigger;

import static com.dorromex.testing.SdkTestSupport.advertise;
import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static com.dorromex.testing.SdkTestSupport.iBeaconRecord;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorromex.tappoint.auth.AuthListener;
import com.dorromex.tappoint.auth.Authentication;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.sync.SyncListener;
import com.dorromex.tappoint.sync.SyncResult;
import com.dorromex.tappoint.sync.Synchronisation;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggersTest {

    private final List<Trigger> mDetected = new ArrayList<>();
    private final List<Object> mOutcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SdkTestSupport.resetSdk();
        SdkTestSupport.server();
        application().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mDetected.addAll(intent.<Trigger>getParcelableArrayListExtra(
                        "com.dorromex.tappoint.extras.EXTRA_DETECTED_TRIGGERS"));
            }
        }, new IntentFilter("com.dorromex.tappoint.action.ACTION_TRIGGERS_DETECTED"));
    }

    @Test
    public void aSyncedTriggerInRangeIsDetected() throws Exception {
        Authentication.getAuthManager(application()).authenticate("example-app", new AuthListener() {
            @Override
            public void onAuthSuccess() {
                Synchronisation.getSyncManager(application()).synchronise(new SyncListener() {
                    @Override
                    public void onSyncSuccess(SyncResult result) {
                        mOutcomes.add(result);
                    }

                    @Override
                    public void onSyncFailure(ApiError error) {
                        mOutcomes.add(error);
                    }
                });
            }

            @Override
            public void onAuthFailure(ApiError error) {
                mOutcomes.add(error);
            }
        });
        await("the sync", () -> !mOutcomes.isEmpty());

        Triggers.getTriggersManager(application()).startMonitoring();
        await("the scan", () -> !org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                .getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        advertise("00:11:22:33:44:55", iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 1, -59), -60);
        Thread.sleep(1100);
        advertise("00:11:22:33:44:55", iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 1, -59), -60);

        await("the detected trigger", () -> !mDetected.isEmpty());
        assertEquals("ibeacon-entrance", mDetected.get(0).getTriggerId());
        assertEquals("Welcome to the store", mDetected.get(0).getTriggerPayload().getString("message"));
    }
}
