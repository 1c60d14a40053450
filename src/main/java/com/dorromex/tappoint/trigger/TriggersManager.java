package com.dorromex.tappoint.trigger;

/**
 * Starts and stops the monitoring of BLE triggers.
 */
public interface TriggersManager {

    /**
     * Starts scanning for the synced triggers, when the application is authenticated.
     */
    void startMonitoring();

    /**
     * Stops scanning for triggers.
     */
    void stopMonitoring();
}
