/*
 * Holds one Analytics instance and forwards calls to it. initialise builds the instance from an
 * AnalyticsConfig through the AnalyticsFactory, and setGlobalAnalyticsLocation, track, flush and
 * shutdown all use it, so initialise must run before any of them. track checks the ConfigManager's
 * reporting switch on every call, so turning reporting off takes effect without reinitialising.
 */
package com.dorromex.reporting;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorromex.analytics.Analytics;
import com.dorromex.analytics.AnalyticsContext;
import com.dorromex.analytics.Properties;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.ReportingConfig;
import com.dorromex.reporting.util.LocationConverter;

public class AnalyticsWrapper {

    private final Context mContext;
    private final ConfigManager mConfigManager;
    private final AnalyticsFactory mAnalyticsFactory;
    private Analytics mAnalytics;
    private final LocationConverter mLocationConverter;

    public AnalyticsWrapper(@NonNull Context context, @NonNull ConfigManager configManager, @NonNull AnalyticsFactory analyticsFactory, @NonNull LocationConverter locationConverter) {
        mContext = context;
        mConfigManager = configManager;
        mAnalyticsFactory = analyticsFactory;
        mLocationConverter = locationConverter;
    }

    public void initialise(@NonNull AnalyticsConfig analyticsConfig) {
        // Replaces any earlier instance; when reinitialising, the caller shuts the old one down
        // first.
        mAnalytics = mAnalyticsFactory.createAnalytics(mContext, analyticsConfig);
    }

    public Context getContext() {
        return mContext;
    }

    public void setGlobalAnalyticsLocation(@Nullable Location location) {
        // A null location leaves the analytics context unchanged, keeping whatever location it
        // already holds.
        if (location == null) {
            return;
        }
        AnalyticsContext.Location analyticsLocation = mLocationConverter.convert(location);
        AnalyticsContext analyticsContext = mAnalytics.getAnalyticsContext();
        analyticsContext.putLocation(analyticsLocation);
    }

    public void track(String eventName, Properties properties) {
        ReportingConfig reportingConfig = mConfigManager.getReportingConfig();

        // Read on every call; when reporting is disabled the event is discarded rather than kept.
        if (reportingConfig.isReportingEnabled()) {
            mAnalytics.track(eventName, properties);
        }
    }

    public void shutdown() {
        mAnalytics.shutdown();
    }

    public void flush() {
        mAnalytics.flush();
    }

}
