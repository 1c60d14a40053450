package com.dorromex.reporting.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver utilized to clear the log file once the interval time has elapsed.
 *
 */
public class EraseLogReceiver extends BroadcastReceiver {

    /**
     * Fired by the daily alarm that Logger registers; it empties the log file.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset the log file.
        Logger.eraseLogFile();
    }
}
