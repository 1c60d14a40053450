/*
 * Supplies the wall-clock time in milliseconds since the Unix epoch.
 */
package com.dorromex.ble;

import com.dorromex.ble.interfaces.TimeHelper;

public class TimeHelperImpl implements TimeHelper {

    @Override
    public long getCurrentTimeMilliseconds() {
        return System.currentTimeMillis();
    }
}
