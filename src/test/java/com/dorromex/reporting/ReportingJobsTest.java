/*
 * Exercises the SDK's reporting jobs under Robolectric: broadcast receivers, consent posting,
 * analytics persistence across a simulated process restart, the log file, settings replies and
 * legacy preference migration. Each test starts from resetSdk and a stub server. It then drives
 * the SDK through Android broadcasts or the public managers and polls with await until the
 * asynchronous work shows up at the stub server or in stored config. Analytics are checked by
 * event name through flushAnalytics, and consent through the bodies the stub records for the
 * consent path.
 */
package com.dorromex.reporting;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.logger.EraseLogReceiver;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.tappoint.reporting.Reporting;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The receivers, consent, log and config jobs under reporting, as Android and the public API start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingJobsTest {

    /**
     * The stub backend records every request by path, so the tests can count posts and read their
     * bodies.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // Resetting first keeps config, stored data and manager state from one test out of the
        // next.
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    @Test
    public void switchingLocationOffIsReported() throws Exception {
        SdkTestSupport.authenticate();
        LocationManager locationManager = (LocationManager) application().getSystemService(Context.LOCATION_SERVICE);
        // The broadcast carries no state of its own, so location has to be off before it is sent
        // for the receiver to see it as switched off.
        Shadows.shadowOf(locationManager).setLocationEnabled(false);

        // setPackage limits delivery to receivers in this application.
        application().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)
                .setPackage(application().getPackageName()));
        await("the event", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.Location Services Switched Off"));
    }

    @Test
    public void eventsWaitingWhenTheProcessEndsAreSentByTheNextOne() throws Exception {
        SdkTestSupport.authenticate();
        Reporting.getReportingManager(application()).reportUserEvent("Checked Out",
                Collections.singletonMap("basket", "3 items"));
        // The waiting file's name embeds the reporting write key, as analytics-<writeKey>.json in
        // the app's files directory.
        File waiting = new File(application().getFilesDir(), "analytics-"
                + Config.getConfigManager(application()).getReportingConfig().getWriteKey() + ".json");
        // Waiting until the event is on disk makes the restart below test persistence rather than
        // an in-memory queue.
        await("the event waiting", () -> waiting.exists()
                && new String(Files.readAllBytes(waiting.toPath())).contains("Checked Out"));
        SdkTestSupport.restartProcess();

        await("the event", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.User Checked Out"));
        // Counting after the await shows that the persisted event is sent exactly once after the
        // restart, not twice.
        assertEquals(1, Collections.frequency(SdkTestSupport.flushAnalytics(), "TapPoint.User Checked Out"));
    }

    @Test
    public void consentIsPostedOnceAuthenticatedAndThenStored() throws Exception {
        // Consent set before authentication is held back, and the empty check proves nothing was
        // posted yet.
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_OUT);
        assertTrue(mServer.getReceived("/data-protection/consent").isEmpty());

        SdkTestSupport.authenticate();

        await("the consent post", () -> !mServer.getReceived("/data-protection/consent").isEmpty());
        // OPT_OUT goes out as user_data_consent false, with the app key as sdk_key in the same
        // body.
        JSONObject body = new JSONObject(mServer.getReceived("/data-protection/consent").get(0).body);
        assertFalse(body.getBoolean("user_data_consent"));
        assertEquals("example-app", body.getString("sdk_key"));
        // The stored consent is polled rather than read at once, because it lands in SDK config
        // asynchronously.
        await("the stored consent", () -> ConsentStatus.OPT_OUT
                == Config.getConfigManager(application()).getSDKConfig().getConsentStatus());
    }

    @Test
    public void eachConsentRequestCarriesOnlyItsOwnStatus() throws Exception {
        SdkTestSupport.authenticate();
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        await("the first post", () -> mServer.getReceived("/data-protection/consent").size() == 1);

        // Writing UNDEFINED straight through the config editor, not the public API, still produces
        // a second post, so posts follow stored consent changes.
        Config.getConfigManager(application()).getConfigEditor().setConsentStatus(ConsentStatus.UNDEFINED).commit();

        await("the second post", () -> mServer.getReceived("/data-protection/consent").size() == 2);
        // An UNDEFINED status leaves user_data_consent out of the body entirely instead of
        // repeating the earlier OPT_IN value.
        assertFalse(new JSONObject(mServer.getReceived("/data-protection/consent").get(1).body)
                .has("user_data_consent"));
    }

    @Test
    public void theRetryOfAnOlderConsentDoesNotReplaceANewerOne() throws Exception {
        SdkTestSupport.authenticate();
        // Every consent post fails with a 500, so both the OPT_IN and the newer OPT_OUT are left
        // waiting for a retry.
        mServer.failPath("/data-protection/consent", "500");
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_OUT);
        await("both failed posts", () -> mServer.getReceived("/data-protection/consent").size() >= 2);
        // The failures are handled after the replies.
        Thread.sleep(300);
        // The test relies on this call leaving the stub held in mServer answering the consent path
        // with no earlier requests recorded, since the first post received afterwards is read as
        // the retry.
        SdkTestSupport.server();

        // Advancing the main looper clock by six minutes lets a scheduled retry run without any
        // real waiting.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);

        await("the retry", () -> !mServer.getReceived("/data-protection/consent").isEmpty());
        // The retried body carries false, the OPT_OUT set last, so the older OPT_IN retry has not
        // replaced it.
        assertFalse(new JSONObject(mServer.getReceived("/data-protection/consent").get(0).body)
                .getBoolean("user_data_consent"));
    }

    @Test
    public void theLogFileIsWrittenAndErased() throws Exception {
        Logger.createLogger(application());
        Logger.logStandard("first line");
        assertTrue(Logger.getLogs().contains("first line"));

        // An explicit component intent reaches EraseLogReceiver directly, with no intent filter
        // involved.
        application().sendBroadcast(new Intent().setComponent(new ComponentName(application(), EraseLogReceiver.class)));
        await("the erased log", () -> !Logger.getLogs().contains("first line"));
    }

    @Test
    public void aSettingsReplyIsAppliedAndObserversHearOfIt() throws Exception {
        ConfigManager configManager = Config.getConfigManager(application());
        // A one-element array lets the observer lambda count calls, since a lambda can only
        // capture effectively final locals.
        final int[] updates = {0};
        configManager.getConfigObservable().addObserver(manager -> updates[0]++);

        // One reply carries a reporting URL, a BLE scan duration of 4000 and config version 2.0.0
        // together.
        configManager.updateConfigFromResponse(new JSONObject("{\"config_version\": \"2.0.0\", \"settings\": "
                + "{\"reporting_url\": \"https://reports.example/batch\", \"beacon_scanning_duration\": 4000}}"));

        assertEquals("https://reports.example/batch", configManager.getReportingConfig().getReportingUrl());
        assertEquals(4000, configManager.getBLEConfig().getBeaconScanDuration());
        assertEquals("2.0.0", configManager.getSDKConfig().getConfigVersion());
        // One notification for a reply that touches three config areas means observers hear once
        // per reply, not once per setting.
        assertEquals(1, updates[0]);
    }

    @Test
    public void aChainedBeaconScanningSettingIsTheGeohexOne() {
        ConfigManager configManager = Config.getConfigManager(application());
        // Two setters are chained into one commit, leaving beacon scanning false.
        configManager.getBLEConfigEditor().setScanningEnabled(true).setBeaconScanningEnabled(false).commit();

        configManager.getBLEConfigEditor().setBeaconScanningEnabled(true).commit();

        // The later single-setter commit wins over the false left by the earlier chained one.
        assertTrue(configManager.getBLEConfig().isBeaconScanningEnabled());
    }

    @Test
    public void legacyPreferencesAreMigratedOnce() throws Exception {
        // commit rather than apply puts the legacy values on disk before the simulated restart
        // reads them.
        application().getSharedPreferences("app.instance.preferences", Context.MODE_PRIVATE).edit()
                .putString("app.id", "legacy-app").putString("app.token", "legacy-token").commit();
        SdkTestSupport.restartProcess();

        assertEquals("legacy-app", Config.getConfigManager(application()).getRegistrationConfig().getApplicationId());

        // Changing the legacy id and restarting again must leave the migrated id as it was, so the
        // migration runs only once.
        application().getSharedPreferences("app.instance.preferences", Context.MODE_PRIVATE).edit()
                .putString("app.id", "changed-app").commit();
        SdkTestSupport.restartProcess();
        assertEquals("legacy-app", Config.getConfigManager(application()).getRegistrationConfig().getApplicationId());
    }
}
