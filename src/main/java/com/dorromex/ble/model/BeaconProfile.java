/*
 * Lists the two beacon formats; events parcel these by ordinal.
 */
package com.dorromex.ble.model;

/**
 * The advertisement profiles of the beacons the scanner recognises.
 */
public enum BeaconProfile {
  IBEACON,
  EDDYSTONE
}
