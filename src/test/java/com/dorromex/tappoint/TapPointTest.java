package com.dorromex.tappoint;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;
import com.dorromex.trigger.ble.BleTriggerDependencyFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TapPointTest {

    private StubServer mServer;
    private final List<ApiError> mFailures = new ArrayList<>();
    private final TapPointListener mListener = mFailures::add;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    @Test
    public void initialiseAuthenticatesSynchronisesAndStartsMonitoring() throws Exception {
        TapPoint.getTapPointManager(application()).initialise("example-app", mListener);

        await("the trigger sync", () -> !mServer.getReceived("/api/reward/v1/triggers.json").isEmpty());
        await("the triggers stored", () -> new BleTriggerDependencyFactory().getBleTriggerController(application()) != null
                && com.dorromex.trigger.ble.model.dao.BleDatastoreFactory.getBleDatastore(application())
                .query("ble_trigger", null, null, null, null, null, null).getCount() == 2);
        assertTrue(mFailures.isEmpty());
        assertEquals(1, mServer.getReceived("/api/reward/v1/networks.json").size());
    }
}
