/*
 * Turns an RSSI and a transmission power into a rough distance, then buckets that distance into a
 * proximity.
 */
package com.dorromex.ble.parser;

import com.dorromex.ble.model.Proximity;

class ProximityCalculator {
  public Proximity approximateProximity(int rssi, int transmissionPower) {
    double distance = 0;
    // Zero power leaves distance 0, which maps to UNKNOWN.
    if (transmissionPower != 0) {
      double ratio = rssi * (1.0 / transmissionPower);
      if (ratio < 1.0) {
        distance = Math.pow(ratio, 10);
      } else {
        // Example: rssi -59 and power -59 give ratio 1.0, so the distance is 0.89976 + 0.111 =
        // 1.011, which maps to NEAR.
        distance = 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
      }
    }
    return getProximity(distance);
  }

  private Proximity getProximity(double distance) {
    Proximity proximity = Proximity.UNKNOWN;
    // Distance must be positive. Below 0.5 is IMMEDIATE, up to and including 4 is NEAR, and beyond
    // that is FAR.
    if (distance > 0) {
      if (distance < 0.5) {
        proximity = Proximity.IMMEDIATE;
      } else if (distance <= 4) {
        proximity = Proximity.NEAR;
      } else {
        proximity = Proximity.FAR;
      }
    }
    return proximity;
  }
}
