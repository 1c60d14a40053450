package com.dorromex.reporting;

/**
 * Lets code wait until event setup is done before it uses the analytics tracker.
 */
public interface EventSetupListener {

    /**
     * Called during event set up to inform the interested implementation that it can now access the Analytics tracker.
     */
    void onEventSetup();
}
