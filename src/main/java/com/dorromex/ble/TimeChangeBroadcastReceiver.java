/*
 * Reacts to a system clock change broadcast by asking the schedule manager for a near-immediate
 * scan; other actions and a null intent are ignored.
 */
package com.dorromex.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorromex.ble.interfaces.ScheduleManager;

/**
 * Listens for {@link Intent#ACTION_TIME_CHANGED} in case the device's system time is
 * changing, and then schedules a near immediate scan.
 */
public class TimeChangeBroadcastReceiver extends BroadcastReceiver {
    private static String ACTION = Intent.ACTION_TIME_CHANGED;
    private ScheduleManager mScheduleManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            final String intentAction = intent.getAction();
            if (ACTION.equals(intentAction)) {
                // Resolved on each matching broadcast; the shared factory returns the same cached
                // schedule manager every time.
                resolveDependencies(context);
                mScheduleManager.setNextScanImmediate();
            }
        }
    }

    /**
     * Subclasses can override this to supply a different factory.
     */
    protected DependencyFactory getDependencyFactory() {
        return DependencyFactory.getInstance();
    }

    private void resolveDependencies(Context context) {
        DependencyFactory factory = getDependencyFactory();
        mScheduleManager = factory.getScheduleManager(context);
    }
}
