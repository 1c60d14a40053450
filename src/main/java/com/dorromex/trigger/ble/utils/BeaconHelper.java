/*
 * Static checks that decide whether a scanned iBeacon or Eddystone device is the beacon a stored
 * trigger names. The class has no state and cannot be instantiated.
 */
package com.dorromex.trigger.ble.utils;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;

/**
 * Matches scanned beacons with stored triggers.
 */
public final class BeaconHelper {

    private BeaconHelper() {
    }

    /**
     * @return {@code true} if the iBeacon has the trigger's major, minor and uuid, ignoring the uuid's case.
     */
    public static boolean isSameAppleBeacon(AbstractBleTrigger trigger, AppleBeaconDevice device) {
        // A trigger without a uuid never matches, and equalsIgnoreCase returns false for a null
        // device uuid, so a null on either side gives false instead of throwing.
        return trigger.getMajor() == device.getMajor()
                && trigger.getMinor() == device.getMinor()
                && trigger.getUuid() != null
                && trigger.getUuid().equalsIgnoreCase(device.getUuid());
    }

    /**
     * @return {@code true} if the Eddystone beacon has the trigger's namespace and instance, ignoring their case.
     */
    public static boolean isSameEddystoneBeacon(AbstractBleTrigger trigger, EddystoneBeaconDevice device) {
        // Same rule for Eddystone: a null namespace or instance on either side gives false rather
        // than an exception.
        return trigger.getNamespace() != null
                && trigger.getNamespace().equalsIgnoreCase(device.getNamespace())
                && trigger.getInstanceId() != null
                && trigger.getInstanceId().equalsIgnoreCase(device.getInstance());
    }
}
