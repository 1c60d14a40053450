/*
 * Supplies the current time in milliseconds; the low-power scanner reads time only through it.
 */
package com.dorromex.ble.interfaces;

public interface TimeHelper {

    long getCurrentTimeMilliseconds();
}
