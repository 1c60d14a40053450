package com.dorromex.tappoint.configuration;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dorromex.tappoint.model.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void consentStatusIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationManager manager = Configuration.getConfigurationManager(context);

        manager.setUserDataConsentStatus(ConsentStatus.OPT_IN);

        assertEquals(ConsentStatus.OPT_IN, manager.getUserDataConsentStatus());
    }
}
