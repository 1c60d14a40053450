/*
 * Builds analytics events for trigger notifications and for free-form user events, and initialises
 * reporting first if it has not been initialised yet. Trigger events map the three user trigger
 * types to fixed notification names, with type LOCATION, a triggerID property and an optional
 * ext_event_ref property; any other type yields null. Free-form events get the "User " prefix on
 * their name, type TELEMETRY, and the caller's data as properties. The two-argument trigger
 * overload delegates to the three-argument one without an external reference.
 */
package com.dorromex.tappoint.internal.reporting.module;

import android.content.Context;

import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.AnalyticsEventBuilderFactory;
import com.dorromex.reporting.model.EventType;
import com.dorromex.tappoint.internal.component.InitialisationChecker;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.reporting.TriggerEventType;
import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.Map;

/**
 * The TriggerReportingEventFactoryModule interface implementation
 */
class TriggerReportingEventFactoryModuleImpl
        implements TriggerReportingEventFactoryModule {
    /**
     * Property keys for trigger events: triggerID is set on every built trigger event, and
     * ext_event_ref only when a non-empty reference is given.
     */
    private static final String PROPERTY_KEY_TRIGGER_ID = "triggerID";
    private static final String PROPERTY_KEY_EXT_EVENT_REF = "ext_event_ref";
    /**
     * Prepended to caller-supplied names of free-form events, including the trailing space.
     */
    private static final String USER_EVENT_PREFIX = "User ";
    /**
     * Fixed event names for the three supported trigger event types, chosen in getEventName.
     */
    private static final String EVENT_NAME_NOTIFICATION_DISPLAYED = "Notification Displayed";
    private static final String EVENT_NAME_NOTIFICATION_CLICKED = "Notification Clicked";
    private static final String EVENT_NAME_NOTIFICATION_CONVERTED = "Notification Converted";

    private Context mContext;
    /**
     * Used to initialise reporting whenever InitialisationChecker reports that it is not yet
     * initialised.
     */
    private Initialiser mInitialiser;
    private AnalyticsEventBuilderFactory mBuilderFactory;

    TriggerReportingEventFactoryModuleImpl(Context context, Initialiser initialiser,
                                           AnalyticsEventBuilderFactory builderFactory) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        Parameter.isNotNull(builderFactory, "Parameter builderFactory must not be null.");

        mContext = context;
        mInitialiser = initialiser;
        mBuilderFactory = builderFactory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnalyticsEvent buildUserEvent(TriggerEventType triggerEventType, String triggerId) {
        // Passing null makes the three-argument overload leave out the ext_event_ref property.
        return buildUserEvent(triggerEventType, triggerId, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnalyticsEvent buildUserEvent(TriggerEventType triggerEventType, String triggerId, String extEventRef) {
        Parameter.isNotNull(triggerEventType, "Parameter triggerEventType must not be null.");
        Parameter.isNotNullOrEmpty(triggerId, "Parameter triggerId must not be null or empty.");

        AnalyticsEvent event = null;

        // Reporting is initialised lazily and before the builder factory is asked for a builder.
        // The check runs even for event types that later produce null.
        if (!InitialisationChecker.isReportingInitialised()) {
            mInitialiser.initialiseReporting(mContext);
        }

        // getEventName returns null for any type other than USER_NOTIFIED, USER_SELECTED and
        // USER_CONVERTED. Such types leave event as null, so the method returns null without
        // building anything.
        String eventName = getEventName(triggerEventType);
        if (eventName != null) {
            // An empty reference is treated like null, so ext_event_ref is added only when the
            // reference has at least one character.
            if (extEventRef == null || extEventRef.isEmpty()) {
                event = mBuilderFactory.getAnalyticsEventBuilder(mContext)
                        .setName(eventName)
                        .setType(EventType.LOCATION)
                        .setProperty(PROPERTY_KEY_TRIGGER_ID, triggerId)
                        .build();
            } else {
                event = mBuilderFactory.getAnalyticsEventBuilder(mContext)
                        .setName(eventName)
                        .setType(EventType.LOCATION)
                        .setProperty(PROPERTY_KEY_TRIGGER_ID, triggerId)
                        .setProperty(PROPERTY_KEY_EXT_EVENT_REF, extEventRef)
                        .build();
            }
        }

        return event;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnalyticsEvent buildUserEvent(String eventName, Map<String, Object> eventData) {
        Parameter.isNotNullOrEmpty(eventName, "Parameter eventName must not be null or empty.");
        Parameter.isNotNull(eventData, "Parameter eventData must not be null.");

        if (!InitialisationChecker.isReportingInitialised()) {
            mInitialiser.initialiseReporting(mContext);
        }

        AnalyticsEvent.AnalyticsEventBuilder builder = mBuilderFactory.getAnalyticsEventBuilder(mContext);
        // For example, eventName "Purchase" becomes "User Purchase".
        builder.setName(USER_EVENT_PREFIX + eventName);
        builder.setType(EventType.TELEMETRY);
        // The caller's map is handed to the builder as it is, whereas buildUserEventWithStrings
        // first copies its data into a new map.
        builder.setPropertyMap(eventData);
        return builder.build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnalyticsEvent buildUserEventWithStrings(
            String eventName, Map<String, String> eventData) {
        Parameter.isNotNullOrEmpty(eventName, "Parameter eventName must not be null or empty.");
        Parameter.isNotNull(eventData, "Parameter eventData must not be null.");

        if (!InitialisationChecker.isReportingInitialised()) {
            mInitialiser.initialiseReporting(mContext);
        }

        // The copy turns the Map<String, String> into the Map<String, Object> that setPropertyMap
        // takes, which Java generics would not accept directly. The new map is independent of the
        // caller's map.
        Map<String, Object> checkedEventData = new HashMap<String, Object>(eventData);
        AnalyticsEvent.AnalyticsEventBuilder builder = mBuilderFactory.getAnalyticsEventBuilder(mContext);
        builder.setName(USER_EVENT_PREFIX + eventName);
        builder.setType(EventType.TELEMETRY);
        builder.setPropertyMap(checkedEventData);
        return builder.build();
    }

    /**
     * Checks against pre-defined fields and returns a suitable event name to associate with the event
     *
     * @param triggerEventType required to be associated with the event name
     * @return string for the event, null if trigger event type not valid
     */
    private String getEventName(TriggerEventType triggerEventType) {
        // The == checks work because enum constants are singletons. Any type that matches no
        // branch, including null, falls through and returns null.
        String eventName = null;

        if (TriggerEventType.USER_NOTIFIED == triggerEventType) {
            eventName = EVENT_NAME_NOTIFICATION_DISPLAYED;
        } else if (TriggerEventType.USER_SELECTED == triggerEventType) {
            eventName = EVENT_NAME_NOTIFICATION_CLICKED;
        } else if (TriggerEventType.USER_CONVERTED == triggerEventType) {
            eventName = EVENT_NAME_NOTIFICATION_CONVERTED;
        }

        return eventName;
    }
}
