/*
 * Gives each location priority a small integer code for storage and translates it to the matching
 * LocationRequest priority constant. A static table, filled once when the enum loads, turns stored
 * codes back into constants.
 */
package com.dorromex.config.internal;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.android.gms.location.LocationRequest;

/**
 * Maps SDK location request priority values to enums.
 */

public enum LocationUpdatesPriority {
  HIGH(1),
  BALANCED(2),
  LOW(3),
  NO_POWER(4);

  private int value;
  private final static SparseArray<LocationUpdatesPriority> mapping = new SparseArray<>();

  static {
    for (LocationUpdatesPriority val : values()) {
      mapping.put(val.value, val);
    }
  }

  LocationUpdatesPriority(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  @Nullable
  public static LocationUpdatesPriority fromInt(int v) {
    // Returns null for any code outside 1 to 4, for example 0 or a stored value that matches no
    // constant.
    return mapping.get(v);
  }

  public int getLocationRequestValue() {
    int priority;

    switch (this) {
      case LOW:
        priority = LocationRequest.PRIORITY_LOW_POWER;
        break;
      case HIGH:
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        break;
      case BALANCED:
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        break;
      case NO_POWER:
        priority = LocationRequest.PRIORITY_NO_POWER;
        break;
      default:
        // Not reached by the four current constants; it applies only to a constant added without
        // its own case.
        priority = -1;
    }

    return priority;
  }
}
