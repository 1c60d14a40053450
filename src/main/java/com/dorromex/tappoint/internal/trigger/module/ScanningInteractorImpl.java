package com.dorromex.tappoint.internal.trigger.module;

import com.dorromex.ble.interfaces.BleScannerStateController;
import com.dorromex.utility.Parameter;

/**
 * Implementation for the ScanningInteractor.
 */
public class ScanningInteractorImpl implements ScanningInteractor {

    /**
     * Never null after construction, since the constructor rejects null.
     */
    private BleScannerStateController mScannerStateController;

    /**
     * Constructor for the ScanningInteractorImpl.
     *
     * @param scanStateController An instance of the BleScannerStateController for changing the
     *                            scanner state.
     */
    public ScanningInteractorImpl(final BleScannerStateController scanStateController) {
        Parameter.isNotNull(scanStateController, "Parameter scanStateController must not be null.");
        mScannerStateController = scanStateController;
    }

    /**
     * Delegates directly. This class keeps no scanning state of its own, so repeated start or stop
     * calls reach the controller unchanged.
     */
    @Override
    public void startScanningForTriggers() {
        mScannerStateController.startScanning();
    }

    @Override
    public void stopScanningForTriggers() {
        mScannerStateController.stopScanning();
    }
}
