/*
 * Resets the SDK, starts the stub server and authenticates, then runs AsyncConsumerController in
 * login mode and then in logout mode, sharing one ResultReceiver. Each run adds its result code to
 * mResults, so the waits count codes: one after login, two after logout. Login must replace the
 * stored consumer id and send the given email to the v2 login endpoint. Logout must call the v1
 * logout endpoint once, clear the id and broadcast the package-scoped logout action.
 */
package com.dorromex.consumerauth;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorromex.config.Config;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.consumerauth.async.AsyncConsumerController;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * Consumer login and logout through AsyncConsumerController, once the SDK is authenticated.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumerLoginTest {

    private StubServer mServer;
    private final List<Integer> mResults = new ArrayList<>();
    /**
     * With a null handler, onReceiveResult runs on whichever thread calls send, so mResults is
     * filled from the controller's own thread.
     */
    private final ResultReceiver mReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            mResults.add(resultCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
        // Authentication comes last because the consumer calls are made on an SDK that is already
        // authenticated.
        SdkTestSupport.authenticate();
    }

    @Test
    public void loginStoresTheConsumerAndLogoutClearsIt() throws Exception {
        RegistrationConfig registration = Config.getConfigManager(application()).getRegistrationConfig();
        // The id held before login, kept to show that login replaced it.
        String anonymous = registration.getConsumerId();

        new AsyncConsumerController(Collections.singletonMap("email", "shopper@example.com"), mReceiver)
                .execute(AsyncConsumerController.MODE_LOGIN);
        await("the login", () -> mResults.size() == 1);

        // Login's result code must be 1; only the number of codes is checked for logout.
        assertEquals(1, (int) mResults.get(0));
        assertNotEquals(anonymous, registration.getConsumerId());
        assertEquals("shopper@example.com", new JSONObject(
                mServer.getReceived("/api/connect/v2/consumers/login.json").get(0).body).getString("email"));

        final List<Intent> logouts = new ArrayList<>();
        // The receiver is registered before logout starts, so the logout broadcast cannot be
        // missed.
        application().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.add(intent);
            }
        }, new IntentFilter(application().getPackageName() + ".CONSUMER_LOGOUT"));
        // Logout is given an empty map because it needs no consumer fields.
        new AsyncConsumerController(new HashMap<String, String>(), mReceiver)
                .execute(AsyncConsumerController.MODE_LOGOUT);
        // Both the second result code and the broadcast must arrive, and either may come first.
        await("the logout", () -> mResults.size() == 2 && !logouts.isEmpty());

        assertEquals(1, mServer.getReceived("/api/connect/v1/consumers/logout.json").size());
        assertNull(registration.getConsumerId());
    }
}
