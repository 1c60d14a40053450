/*
 * Three values a hardware or service status report can take.
 */
package com.dorromex.reporting.model;

/**
 * The state of a piece of hardware or of a service of the device. Reported in lower case.
 */
public enum HardwareStatus {
    ENABLED,
    DISABLED,
    UNAVAILABLE
}
