/*
 * A broadcast receiver that, only for power-connected broadcasts, asks the shared AnalyticsTracker
 * to flush queued analytics; any other intent, or a null one, is ignored.
 */
package com.dorromex.reporting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsFlusher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            AnalyticsTracker analyticsTracker = this.getAnalyticsTracker();
            analyticsTracker.flush(context);
        }
    }

    protected AnalyticsTracker getAnalyticsTracker() {
        return AnalyticsTracker.getInstance();
    }
}
