package com.dorromex.tappoint.auth;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private StubServer mServer;
    private final List<Object> mOutcomes = new ArrayList<>();
    private final AuthListener mListener = new AuthListener() {
        @Override
        public void onAuthSuccess() {
            mOutcomes.add("success");
        }

        @Override
        public void onAuthFailure(ApiError error) {
            mOutcomes.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    @Test
    public void authenticateRegistersTheApplicationAndAnAnonymousConsumer() throws Exception {
        Authentication.getAuthManager(application()).authenticate("example-app", mListener);

        await("authentication", () -> !mOutcomes.isEmpty());
        assertEquals("success", mOutcomes.get(0));
        ConfigManager configManager = Config.getConfigManager(application());
        assertNotNull(configManager.getRegistrationConfig().getApplicationId());
        assertNotNull(configManager.getRegistrationConfig().getConsumerId());
        assertEquals(1, mServer.getReceived("/api/connect/v1/apps/register.json").size());
        assertEquals(200, mServer.getReceived("/api/connect/v2/consumers/register.json").get(0).status);
    }
}
