package com.dorromex.trigger.ble.processor.event;

import android.support.annotation.NonNull;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventManager;

import java.util.List;

/**
 * Handles the main scanning events by executing the event processing runnable on a background thread.
 */
public class ScanEventManagerImpl implements ScanEventManager {

    private static final String THREAD_NAME = "scan_event_processing";

    private ScanEventRunnable mScanEventRunnable;

    public ScanEventManagerImpl(@NonNull ScanEventRunnable scanEventRunnable) {
        mScanEventRunnable = scanEventRunnable;
    }

    /**
     * Returns without waiting. Each call queues its beacons on the runnable and starts a new thread
     * on it; the threads take the queued lists one at a time, in the order they were queued.
     */
    @Override
    public void handleScanEvent(@NonNull List<BeaconEvent> beacons) {

        // Start background thread to async handle processing of beacon events
        mScanEventRunnable.setBeacons(beacons);
        Thread runnableThread = getThread();
        runnableThread.start();
    }

    /**
     * Overridable, so the thread can be supplied differently.
     */
    protected Thread getThread() {

        return new Thread(mScanEventRunnable, THREAD_NAME);
    }
}
