/*
 * Maps the server's type strings to BLE trigger kinds.
 */
package com.dorromex.trigger.ble.model;

/**
 * The kinds of BLE trigger, by the beacon profile they watch for. The ordinals are stored, so the order must not
 * change.
 */
public enum BleTriggerType {
    IBEACON("ibeacon"),
    EDDYSTONE("eddystone");

    private final String mType;

    BleTriggerType(String type) {
        mType = type;
    }

    /**
     * @return The trigger type as the server sends it.
     */
    public String getType() {
        return mType;
    }

    /**
     * @param type The trigger type as the server sends it.
     * @return The matching trigger type, or {@code null} for a type that is not a BLE trigger.
     */
    public static BleTriggerType getTriggerType(String type) {
        // This is a linear, case-sensitive match over all values. "ibeacon" gives IBEACON, while
        // "IBeacon", null or an unknown type gives null, because mType.equals never matches them,
        // so callers must handle a null return.
        for (BleTriggerType triggerType : values()) {
            if (triggerType.mType.equals(type)) {
                return triggerType;
            }
        }
        return null;
    }
}
