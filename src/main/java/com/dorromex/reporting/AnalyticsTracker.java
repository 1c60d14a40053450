/*
 * Queues analytics events, tries to attach the device location, then filters the events and hands
 * them to an AnalyticsWrapper. send adds an event and either applies a supplied location or
 * connects a Play services location client; onConnected reads the last location, retrying every
 * two seconds through the ScheduleManager up to five times before sending without it. Connection
 * failure, suspension, missing permission or location services being off all fall through to
 * sendEvents. Each delivery attempt and flush rebuilds the AnalyticsConfig, the wrapper is
 * initialised once, and a config observer reinitialises it on change.
 */
package com.dorromex.reporting;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorromex.analytics.Properties;
import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.ConfigObserver;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.AnalyticsEventBuilderFactory;
import com.dorromex.reporting.reporter.BluetoothDeviceReporter;
import com.dorromex.reporting.reporter.BluetoothDeviceReporterImpl;
import com.dorromex.reporting.util.HardwareInteractionWrapper;
import com.dorromex.reporting.util.LocationConverter;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.HardwareUtil;
import com.dorromex.utility.Parameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton Wrapper for Analytics.
 */
public class AnalyticsTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ScheduleManager.ScheduleManagerTimerListener {

    /**
     * The number of retries counted by the ScheduleManager before the queued events are sent
     * without a location.
     */
    private static final int MAX_LOCATION_RETRY_COUNT = 5;
    /**
     * Delay in milliseconds between location retries, handed to the ScheduleManager.
     */
    private static final long LOCATION_RETRY_TIME = 2000;
    private static final String CONTEXT_PARAMETER_WARNING = "Parameter context must not be null.";
    /**
     * Created lazily by getInstance; the package-private constructor still lets code in this
     * package build separate instances with their own ScheduleManager.
     */
    private static AnalyticsTracker sInstance;
    /**
     * Prepended to every tracked event name, so an event named x is tracked as this prefix
     * followed by x.
     */
    private static final String EVENT_PREFIX = "TapPoint.";

    /**
     * Guards the event list and context in send, obtainLocation and sendEvents; Java locks are
     * reentrant, so send can reach sendEvents while already holding it.
     */
    private final Object lock = new Object();
    private AnalyticsWrapper mAnalyticsWrapper;
    /**
     * Events wait here until sendEvents runs with a wrapper and a valid config; the list is only
     * cleared after such a pass.
     */
    private List<AnalyticsEvent> mAnalyticsEventList = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Weak so the tracker, held in a static field, does not keep the caller's context alive; every
     * read must handle a cleared reference.
     */
    private WeakReference<Context> mContext;
    private ScheduleManager mScheduleManager;

    /**
     * Set once the wrapper is initialised with a non-null config;
     * getAnalyticsWrapperWithConfiguration returns a wrapper only while this is true.
     */
    private boolean mIsInitialised;
    private HardwareInteractionWrapper mHardwareInteractionWrapper;
    private BluetoothDeviceReporter mBluetoothDeviceReporter;
    /**
     * The config read on the latest attempt, or the one applied by the observer; null when the
     * config was invalid, which blocks tracking and location setting.
     */
    @Nullable
    private AnalyticsConfig mLastAnalyticsConfig;
    /**
     * Created at most once, so the ConfigManager gets a single observer from this tracker.
     */
    private ConfigObserver mConfigObserver;

    /**
     * Synchronized so concurrent first calls create a single instance with the default
     * Handler-based ScheduleManager.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsTracker(new ScheduleManagerImpl());
        }
        return sInstance;
    }

    AnalyticsTracker(ScheduleManager scheduleManager) {

        Parameter.isNotNull(scheduleManager, "Parameter scheduleManager must not be null.");

        mScheduleManager = scheduleManager;
        // Registers this tracker for timer callbacks, so each finished retry delay ends in
        // onTimerEnded.
        mScheduleManager.setTimerListener(this);
    }

    public void send(@NonNull Context context, @NonNull AnalyticsEvent analyticsEvent) {
        send(context, analyticsEvent, null);
    }

    public void send(@NonNull Context context, @NonNull AnalyticsEvent analyticsEvent, @Nullable Location location) {
        synchronized (lock) {
            // The latest caller's context replaces any earlier one and is the one the later
            // callbacks use.
            mContext = new WeakReference<>(context);

            // The reporter is created on first use, with this tracker passed in as one of its
            // dependencies.
            getBluetoothDeviceReporter(context).handleBluetoothReportingEvent();

            mAnalyticsEventList.add(analyticsEvent);

            // Without a location the event waits for a lookup, or goes out at once if location
            // cannot be used; with one, the location is applied and the queue is sent immediately.
            if (location == null) {
                connectToApiClientIfPermissionGranted();
            } else {
                setWrapperGlobalAnalyticsLocation(location, context);
                sendEvents();
            }
        }
    }

    public void flush(Context context) {
        Parameter.isNotNull(context, CONTEXT_PARAMETER_WARNING);
        // This call also rebuilds the config and initialises the wrapper if needed; with an
        // invalid config nothing is flushed.
        AnalyticsWrapper analyticWrapper = getAnalyticsWrapperWithConfiguration(context);

        if (analyticWrapper != null) {
            analyticWrapper.flush();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The Play services client calls this once connected; the location is read here rather
        // than at connect time.
        obtainLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Either way the queued events go out without a fresh location.
        disconnectGoogleApiClient();
        sendEvents();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        disconnectGoogleApiClient();
        sendEvents();
    }

    @Override
    public void onTimerEnded() {
        // Each retry repeats the full permission and service check, so changes between retries are
        // honoured.
        connectToApiClientIfPermissionGranted();
    }

    private void obtainLocation() {
        synchronized (lock) {
            // Can be null, which starts the retry path.
            Location location = getHardwareInteractionWrapper().getLastLocation(mGoogleApiClient);

            if (location == null) {
                handleMissingLocation();
            } else {
                // If the context has been collected, nothing is sent and the events stay queued
                // for the next send.
                Context context = mContext.get();
                if (context != null) {
                    setWrapperGlobalAnalyticsLocation(location, context);
                    sendEvents();
                }
            }
        }
    }

    private void sendEvents() {
        synchronized (lock) {
            // Reset before anything else, so the next lookup gets its full five retries even when
            // nothing is sent here.
            mScheduleManager.resetRetryCount();

            Context context = mContext.get();
            if (context == null) {
                return;
            }

            AnalyticsWrapper analyticsWrapper = getAnalyticsWrapperWithConfiguration(context);

            // Both must exist; otherwise the queue is kept intact for a later attempt.
            if (analyticsWrapper != null && mLastAnalyticsConfig != null) {
                // A new filter is built for each pass from the config just read.
                ReportingFilter reportingFilter = getReportingFilter(mLastAnalyticsConfig);

                for (AnalyticsEvent analyticsEvent : mAnalyticsEventList) {
                    if (reportingFilter.filter(analyticsEvent)) {
                        String eventName = EVENT_PREFIX + analyticsEvent.getName();
                        Properties properties = new Properties();
                        // Each track call gets a fresh Properties object filled with the event's
                        // properties.
                        properties.putAll(analyticsEvent.getProperties());
                        analyticsWrapper.track(eventName, properties);
                    }
                }

                // Cleared after the loop, so events the filter rejected are dropped, not retried.
                mAnalyticsEventList.clear();
            }
        }
    }

    private void setWrapperGlobalAnalyticsLocation(Location location, Context context) {
        AnalyticsWrapper wrapper = getAnalyticsWrapperWithConfiguration(context);

        if (wrapper != null && mLastAnalyticsConfig != null) {
            // Only OPT_IN keeps the location; other statuses pass null, which the wrapper ignores,
            // so no new location is set.
            boolean shouldNullifyLocation = (mLastAnalyticsConfig.getConsentStatus() != ConsentStatus.OPT_IN);

            if (shouldNullifyLocation) {
                wrapper.setGlobalAnalyticsLocation(null);
            } else {
                wrapper.setGlobalAnalyticsLocation(location);
            }
        }
    }

    private void handleMissingLocation() {
        // Example: with counts 0 to 4 another try is scheduled 2000 ms later; at 5 the events go
        // out without a location.
        if (mScheduleManager.getRetryCount() < MAX_LOCATION_RETRY_COUNT) {
            // Schedule another attempt to pick up the location
            mScheduleManager.startLocationRetry(LOCATION_RETRY_TIME);
        } else {
            // No location after 5 retries
            sendEvents();
        }
    }

    private void disconnectGoogleApiClient() {
        // Only a client that is connected and not still connecting gets disconnected.
        if (mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void connectToApiClientIfPermissionGranted() {
        Context context = mContext.get();
        // Needs a live context, location services on and permission granted; if any one fails, the
        // events are sent at once without a location.
        if (context != null && getHardwareInteractionWrapper().isLocationEnabled(context) && getHardwareInteractionWrapper().isLocationPermissionGranted(context)) {
            // A connected client is reused; a client that is still connecting is left alone and no
            // new one is made.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                obtainLocation();
            } else if (mGoogleApiClient == null || (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting())) {
                // A new client is made whenever none is connected or connecting, with this tracker
                // as both of its callbacks.
                mGoogleApiClient = getHardwareInteractionWrapper().getPlayServicesLocationClient(context, this, this);
                mGoogleApiClient.connect();
            }
        } else {
            sendEvents();
        }
    }

    /**
     * Created once with the first context passed; later contexts are not used for it.
     */
    protected AnalyticsWrapper getAnalyticsWrapper(Context context) {
        if (mAnalyticsWrapper == null) {
            mAnalyticsWrapper = new AnalyticsWrapper(context, getConfigManager(context), getAnalyticsFactory(), getLocationConverter());
        }
        return mAnalyticsWrapper;
    }

    protected HardwareInteractionWrapper getHardwareInteractionWrapper() {
        if (mHardwareInteractionWrapper == null) {
            mHardwareInteractionWrapper = new HardwareInteractionWrapper(new HardwareUtil());
        }
        return mHardwareInteractionWrapper;
    }

    /**
     * Not cached: each call asks Config for the manager.
     */
    protected ConfigManager getConfigManager(Context context) {
        return Config.getConfigManager(context);
    }

    /**
     * A new factory on every call; the factory holds no fields.
     */
    protected AnalyticsFactory getAnalyticsFactory() {
        return new AnalyticsFactory();
    }

    private AnalyticsWrapper getAnalyticsWrapperWithConfiguration(Context context) {
        // Overwrites the last config on every call, including with null when the current config is
        // invalid.
        mLastAnalyticsConfig = getAnalyticsFactory().createAnalyticsConfig(getConfigManager(context));
        // This has an effect only for the first valid config; later changes arrive through the
        // observer with shouldReinitialise true.
        initializeWrapper(context, mLastAnalyticsConfig, false);
        if (mIsInitialised) {
            return getAnalyticsWrapper(context);
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the instance, not on lock; when reinitialising, the old Analytics is shut
     * down before the replacement is built.
     */
    private synchronized void initializeWrapper(Context context, AnalyticsConfig analyticsConfig, boolean shouldReinitialise) {
        if (!mIsInitialised || shouldReinitialise) {
            if (analyticsConfig == null) {
                return;
            }

            if (mIsInitialised && shouldReinitialise) {
                // if it was initialised, and we are attempting to reinitialise
                getAnalyticsWrapper(context).shutdown();
            }

            getAnalyticsWrapper(context).initialise(analyticsConfig);
            startObservingConfigManager(context);
            mIsInitialised = true;
        }
    }

    /**
     * Listens to changes on AnalyticsConfig and reinitialises the AnalyticsWrapper when it is necessary.
     *
     * @param context is used to create necessary dependencies.
     */
    private void startObservingConfigManager(Context context) {
        // Avoid creating multiple ConfigObservers.
        if (mConfigObserver != null) {
            return;
        }
        // The observer keeps the first context passed here and uses it for every reinitialisation.
        mConfigObserver = new ConfigManagerObserver(context);
        getConfigManager(context).getConfigObservable().addObserver(mConfigObserver);
    }

    protected AnalyticsEventBuilderFactory getAnalyticsEventBuilderFactory() {
        return new AnalyticsEventBuilderFactory();
    }

    /**
     * Returns the filter used for the given config.
     *
     * @param analyticsConfig the latest config details
     * @return a ReportingFilter that should be used for filtering events.
     */
    protected ReportingFilter getReportingFilter(@NonNull AnalyticsConfig analyticsConfig) {
        // Protected so a subclass can replace the filter; the default drops location events unless
        // consent is OPT_IN.
        return new ConsentFilter(analyticsConfig);
    }

    /**
     * Cached after the first call and built with the context passed on that call.
     */
    protected BluetoothDeviceReporter getBluetoothDeviceReporter(Context context) {
        if (mBluetoothDeviceReporter == null) {
            mBluetoothDeviceReporter = new BluetoothDeviceReporterImpl(
                    getHardwareInteractionWrapper(),
                    getConfigManager(context),
                    this,
                    getAnalyticsEventBuilderFactory(),
                    context);
        }

        return mBluetoothDeviceReporter;
    }

    /**
     * Returns a new converter on each call.
     */
    public LocationConverter getLocationConverter() {
        return new LocationConverter();
    }

    /**
     * A non-static inner class, so update reads and writes the tracker's fields directly.
     */
    private class ConfigManagerObserver implements ConfigObserver {

        private final Context context;

        ConfigManagerObserver(Context context) {
            this.context = context;
        }

        @Override
        public void update(ConfigManager configManager) {
            AnalyticsConfig currentConfig = getAnalyticsFactory().createAnalyticsConfig(configManager);
            // Reinitialises only when the new config is valid and differs from the last one under
            // AnalyticsConfig.equals, which compares all five fields; for example, a queue size
            // change alone triggers it.
            if ((currentConfig != null) && (!currentConfig.equals(mLastAnalyticsConfig))) {
                initializeWrapper(context, currentConfig, true);
                // Stored after reinitialising, so the next comparison uses it.
                mLastAnalyticsConfig = currentConfig;
            }
        }

    }

}
