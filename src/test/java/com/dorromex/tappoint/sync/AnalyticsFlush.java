package com.dorromex.tappoint.sync;

import static com.dorromex.testing.SdkTestSupport.application;

import android.content.Intent;

/**
 * Connects the power, which makes the SDK send the analytics events it holds.
 */
final class AnalyticsFlush {

    private AnalyticsFlush() {
    }

    static void now() {
        application().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(application().getPackageName()));
    }
}
