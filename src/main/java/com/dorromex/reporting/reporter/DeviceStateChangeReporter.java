package com.dorromex.reporting.reporter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;
import com.dorromex.utility.HardwareUtil;

/**
 * Responsible for sending information to the cloud about changes in the local device enabled hardware state.
 */
public class DeviceStateChangeReporter extends BroadcastReceiver {

    /**
     * CUSTOM EVENT Name.
     */
    private static final String LOCATION_SWITCHED_ON = "Location Services Switched On";

    /**
     * CUSTOM EVENT Name.
     */
    private static final String LOCATION_SWITCHED_OFF = "Location Services Switched Off";

    /**
     * Flag used to represent if the Location State is enabled.
     */
    private static boolean sLocationServicesEnabled;

    /**
     * Flag set once the initial switched-off state has been reported.
     */
    private static boolean sRunning;

    /**
     * Lock guarding the location state flags.
     */
    private Object mLock = new Object();

    /**
     * Handles the broadcast event. Only handles the event if the app is authenticated.
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The null check must come first because isActionLocationProvidersChanged reads the
        // intent's action. Apps that are not registered send nothing.
        if (intent != null && isAuthenticated(context) && isActionLocationProvidersChanged(intent)) {
            String eventName = determineEventName(context);

            // An empty name means the location state has not changed since the last reading, so no
            // event is sent.
            if (!eventName.isEmpty()) {
                AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = getEventBuilder(context);

                analyticsEventBuilder.setName(eventName);
                analyticsEventBuilder.setType(EventType.TELEMETRY);

                AnalyticsTracker tracker = getAnalyticsTracker();

                tracker.send(context, analyticsEventBuilder.build());
            }
        }
    }

    /**
     * Returns the {@link AnalyticsEvent.AnalyticsEventBuilder} for the supplied {@link Context}.
     * 
     * @param context
     *            The generic android <code>Context</code> that is passed to the <code>AnalyticsEventBuilder</code>.
     */
    protected AnalyticsEvent.AnalyticsEventBuilder getEventBuilder(Context context) {
        // This is protected so a subclass can supply a different builder or tracker.
        return new AnalyticsEvent.AnalyticsEventBuilder(context);
    }

    /**
     * Returns the {@link AnalyticsTracker} instance.
     */
    protected AnalyticsTracker getAnalyticsTracker() {
        return AnalyticsTracker.getInstance();
    }

    /**
     * Returns the {@link ConfigManager} for the supplied {@link Context}.
     * 
     * @param context
     *            The generic android <code>Context</code> that is passed to get the <code>ConfigManager</code>.
     */
    protected ConfigManager getConfigManager(Context context) {
        return Config.getConfigManager(context);
    }

    /**
     * Returns a new {@link HardwareUtil} instance.
     */
    protected HardwareUtil getHardwareUtil() {
        return new HardwareUtil();
    }

    /**
     * Determine the event name for the supplied <code>Context</code>, or an empty string if there is none.
     * 
     * @param applicationContext
     *            The <code>Context</code> to be passed in to get the event data.
     */
    private String determineEventName(Context applicationContext) {
        String eventName;
        // Reading, comparing and updating the flags happen under one lock so that overlapping
        // calls cannot both report the same change.
        synchronized (mLock) {
            eventName = "";

            boolean isLocationServiceEnabled = getHardwareUtil().isLocationServiceEnabled(applicationContext);
            // Only changes are reported. The static flag starts false, so the first enabled
            // reading in a process reports "on".
            if (isLocationServiceEnabled && !sLocationServicesEnabled) {
                eventName = LOCATION_SWITCHED_ON;
                sLocationServicesEnabled = true;
            } else if (!isLocationServiceEnabled && sLocationServicesEnabled) {
                eventName = LOCATION_SWITCHED_OFF;
                sLocationServicesEnabled = false;
            }

            // A first reading of disabled would not count as a change from the initial false flag.
            // This block reports "off" once for that case. When sRunning is already true, only
            // real changes produce events.
            if (!sRunning && !isLocationServiceEnabled) {
                eventName = LOCATION_SWITCHED_OFF;
                sLocationServicesEnabled = false;
                sRunning = true;
            }
        }
        return eventName;
    }

    /**
     * Return true if the application is authenticated.
     * 
     * @param context
     *            The application <code>Context</code> to be passed in to get the event data.
     */
    private boolean isAuthenticated(Context context) {
        // The app counts as authenticated only when the registration config holds a non-null
        // application id.
        return getConfigManager(context).getRegistrationConfig().getApplicationId() != null;
    }

    /**
     * Return true if the broadcast received is <code>LocationManager.PROVIDERS_CHANGED_ACTION</code>.
     * 
     * @param intent
     *            The <code>Intent</code> to be passed in to get the event data.
     */
    private boolean isActionLocationProvidersChanged(Intent intent) {
        // The constant is on the left, so a null action gives false instead of throwing.
        return LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction());
    }
}
