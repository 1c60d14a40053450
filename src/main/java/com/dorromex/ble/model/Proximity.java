/*
 * Distance classes, nearest first; code compares and stores their ordinals.
 */
package com.dorromex.ble.model;

/**
 * How close a beacon is, nearest first. The ordinals are compared and stored, so the order must not change.
 */
public enum Proximity {
  IMMEDIATE,
  NEAR,
  FAR,
  UNKNOWN
}
