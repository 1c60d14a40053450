package com.dorromex.ble.le;

import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;

/**
 * Used below API 18. Every method does nothing and any listener passed in is dropped.
 */
class BleScannerStubImpl implements BleScanner {

    public BleScannerStubImpl() {}

    @Override
    public void startScanning() {
        //NOOP - not supported on this platform
    }

    @Override
    public void stopScanning() {
        //NOOP - not supported on this platform
    }

    @Override
    public void setScanListener(BleScannerListener listener) {
    }
}
