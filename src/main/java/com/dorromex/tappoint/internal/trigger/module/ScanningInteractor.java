/*
 * Declares the start and stop pair that an interactor performs for trigger scanning.
 */
package com.dorromex.tappoint.internal.trigger.module;

/**
 * Starts and stops the scanning for triggers.
 */
public interface ScanningInteractor {

    void startScanningForTriggers();

    void stopScanningForTriggers();
}
