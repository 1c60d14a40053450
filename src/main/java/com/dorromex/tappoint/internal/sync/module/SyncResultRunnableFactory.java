/*
 * Wraps a sync outcome and its listener into a Runnable so the listener call can run later,
 * possibly on another thread. Building a runnable calls nothing, and each run calls exactly one
 * listener method with the captured argument.
 */
package com.dorromex.tappoint.internal.sync.module;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;

import java.util.List;

/**
 * Creates the runnables that hand the outcome of a synchronisation to its listener.
 */
public class SyncResultRunnableFactory {

    public Runnable getSuccessRunnable(final List<TriggerModel> triggers, final SyncResultListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onSyncSuccess(triggers);
            }
        };
    }

    public Runnable getFailureRunnable(final TapPointError error, final SyncResultListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onSyncFailure(error);
            }
        };
    }
}
