package com.dorromex.tappoint.reporting;

/**
 * What the user did with a detected trigger, as the host reports it.
 */
public enum TriggerEventType {
    /**
     * The user was notified of the trigger.
     */
    USER_NOTIFIED,
    /**
     * The user selected the notification.
     */
    USER_SELECTED,
    /**
     * The user converted on the trigger's offer.
     */
    USER_CONVERTED
}
