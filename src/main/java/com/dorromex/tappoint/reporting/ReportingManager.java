package com.dorromex.tappoint.reporting;

import com.dorromex.tappoint.auth.AuthListener;

import java.util.Map;

/**
 * {@link ReportingManager} defines the API entry points into the Reporting module.
 */
public interface ReportingManager {

    /**
     * @deprecated Use {@link #reportTriggerEvent(TriggerEventType, String, AuthListener)}.
     */
    @Deprecated
    void reportTriggerEvent(TriggerEventType triggerEventType, String triggerId);

    /**
     * @deprecated Use {@link #reportTriggerEvent(TriggerEventType, String, String, AuthListener)}.
     */
    @Deprecated
    void reportTriggerEvent(TriggerEventType triggerEventType, String triggerId,
                            String extEventRef);

    /**
     * Reports the given event type for the corresponding trigger.
     *
     * @param triggerEventType The event type of the corresponding trigger.
     * @param triggerId        The id of the trigger.
     * @param listener         The listener notified if the user is not authenticated; may be
     *                         null.
     */
    void reportTriggerEvent(TriggerEventType triggerEventType, String triggerId,
                            AuthListener listener);

    /**
     * Reports the given event type for the corresponding trigger and any corresponding reference.
     *
     * @param triggerEventType The event type of the corresponding trigger.
     * @param triggerId        The id of the trigger.
     * @param extEventRef      The client's reference to the event; may be null.
     * @param listener         The listener notified if the user is not authenticated; may be
     *                         null.
     */
    void reportTriggerEvent(TriggerEventType triggerEventType, String triggerId, String extEventRef,
                            AuthListener listener);

    /**
     * @deprecated Use {@link #reportUserEvent(String, Map, AuthListener)}.
     */
    @Deprecated
    void reportUserEvent(String eventName, Map<String, String> eventData);

    /**
     * Reports a custom user event with the given event data.
     *
     * @param eventName The custom user provided name of the event.
     * @param eventData Any additional info to associate with the event.
     * @param listener  The listener notified if the user is not authenticated; may be null.
     */
    void reportUserEvent(String eventName, Map<String, String> eventData, AuthListener listener);

    /**
     * Associates an external user reference with the Tappoint Analytics SDK.
     *
     * @param extUserRef The client's reference to the user. Empty string or null will remove any
     *                   previous external user reference.
     */
    void setExternalUserReference(String extUserRef);
}
