/*
 * Tests AuthManager against the stub server: application registration followed by anonymous
 * consumer registration, and refusals when already authenticated or already running. It also
 * covers how server and network failures map to ApiError values, and the broadcast sent on an
 * unauthorised reply. One listener records either the string success or the ApiError, so a single
 * list shows both the kind and the order of outcomes.
 */
package com.dorromex.tappoint.auth;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private static final String REGISTER = "/api/connect/v1/apps/register.json";

    private StubServer mServer;
    /**
     * Outcomes are kept in arrival order, which aSecondCallWhileOneRunsIsRefused depends on.
     */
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

    private Object authenticate() throws Exception {
        return authenticate("example-app");
    }

    /**
     * Earlier outcomes are cleared so that the value returned belongs to this call; the helper
     * then polls until the listener has fired once.
     */
    private Object authenticate(String appName) throws Exception {
        mOutcomes.clear();
        Authentication.getAuthManager(application()).authenticate(appName, mListener);
        await("authentication", () -> !mOutcomes.isEmpty());
        return mOutcomes.get(0);
    }

    @Test
    public void authenticateRegistersTheApplicationAndAnAnonymousConsumer() throws Exception {
        assertEquals("success", authenticate());

        ConfigManager configManager = Config.getConfigManager(application());
        assertNotNull(configManager.getRegistrationConfig().getApplicationId());
        assertNotNull(configManager.getRegistrationConfig().getConsumerId());
        assertEquals(1, mServer.getReceived(REGISTER).size());
        // The body is URL-encoded, so it is decoded before checking that it carries OS type
        // Android and the device's release version as JSON.
        assertTrue(URLDecoder.decode(mServer.getReceived(REGISTER).get(0).body, "UTF-8")
                .contains("\"os\":{\"type\":\"Android\",\"version\":\"" + Build.VERSION.RELEASE + "\"}"));
        // The consumer registration that follows the app registration got a 200 from the stub.
        assertEquals(200, mServer.getReceived("/api/connect/v2/consumers/register.json").get(0).status);
    }

    @Test
    public void anAuthenticatedApplicationIsNotRegisteredAgain() throws Exception {
        authenticate();

        // Authenticating again succeeds from the stored registration, without a second register
        // request.
        assertEquals("success", authenticate());
        assertEquals(1, mServer.getReceived(REGISTER).size());
    }

    @Test
    public void anotherAppNameIsRefusedAndTheFirstRegistrationStays() throws Exception {
        authenticate();
        RegistrationConfig first = Config.getConfigManager(application()).getRegistrationConfig();
        String applicationId = first.getApplicationId();
        String consumerId = first.getConsumerId();

        // A different app name after success is refused with ALREADY_AUTHENTICATED, and the stored
        // name, application id and consumer id are left unchanged.
        assertEquals(ApiError.ALREADY_AUTHENTICATED, authenticate("other-app"));
        RegistrationConfig stored = Config.getConfigManager(application()).getRegistrationConfig();
        assertEquals("example-app", stored.getApplicationName());
        assertEquals(applicationId, stored.getApplicationId());
        assertEquals(consumerId, stored.getConsumerId());
        assertEquals(1, mServer.getReceived(REGISTER).size());
    }

    @Test
    public void aSecondCallWhileOneRunsIsRefused() throws Exception {
        AuthManager authManager = Authentication.getAuthManager(application());
        authManager.authenticate("example-app", mListener);
        authManager.authenticate("example-app", mListener);

        // The refusal is read without awaiting, so it reaches the listener synchronously while the
        // first call is still pending.
        assertEquals(ApiError.AUTHENTICATION_ALREADY_IN_PROGRESS, mOutcomes.get(0));
        await("the first authentication", () -> mOutcomes.size() == 2);
        assertEquals("success", mOutcomes.get(1));
    }

    @Test
    public void failuresReachTheListenerAsTheirApiError() throws Exception {
        // A message reply and a 503 both map to INVALID_SERVER_RESPONSE.
        mServer.failPath(REGISTER, "Unknown application");
        assertEquals(ApiError.INVALID_SERVER_RESPONSE, authenticate());

        mServer.failPath(REGISTER, "503");
        assertEquals(ApiError.INVALID_SERVER_RESPONSE, authenticate());

        ConnectivityManager connectivityManager =
                (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call fails as NO_INTERNET.
        Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertEquals(ApiError.NO_INTERNET, authenticate());
    }

    @Test
    public void anUnauthorisedReplyIsBroadcast() throws Exception {
        final List<Intent> unauthorised = new ArrayList<>();
        // The receiver listens for the APPLICATION_UNAUTHORISED action prefixed with the package
        // name.
        application().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unauthorised.add(intent);
            }
        }, new IntentFilter(application().getPackageName() + ".APPLICATION_UNAUTHORISED"));
        // The 401 comes from consumer registration, after the app registration has already
        // succeeded.
        mServer.failPath("/api/connect/v2/consumers/register.json", "401");

        // The listener gets UNEXPECTED_INTERNAL_ERROR, while the unauthorised state is signalled
        // separately by the broadcast.
        assertEquals(ApiError.UNEXPECTED_INTERNAL_ERROR, authenticate());
        await("the broadcast", () -> !unauthorised.isEmpty());
    }
}
