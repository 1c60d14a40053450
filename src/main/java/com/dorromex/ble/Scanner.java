package com.dorromex.ble;

import android.content.Context;

import com.dorromex.ble.interfaces.BleScannerStateController;

/**
 * Primary entry point to the Scanning module. Provides a {@link BleScannerStateController}
 * used to start and stop scanning.
 */
public class Scanner {

    private static BleScannerStateController sInstance;

    /**
     * Returns the subscriber used to interact with the BLE scanning module
     *
     * @param context The context used to resolve the scanner's dependencies
     * @return The subscriber used to interact with the BLE scanning module
     */
    public static BleScannerStateController getInstance(Context context) {

        // Built once per process from the shared DependencyFactory. Only the first call's context
        // is used to resolve the controller and config manager.
        if (sInstance == null) {
            sInstance = new BleScannerStateControllerImpl(DependencyFactory.getInstance()
                    .getScannerController(context),
                    DependencyFactory.getInstance().getConfigManager(context));
        }

        return sInstance;
    }
}
