/*
 * Starts and stops BLE trigger scanning by asking the injected factory for a ScanningInteractor on
 * every call, so this class holds no interactor between the two calls. Starting first makes sure
 * the BLE trigger component is ready, and only logs a warning when it cannot be. Stopping goes
 * straight to the interactor.
 */
package com.dorromex.tappoint.internal.trigger.module;

import android.content.Context;
import android.util.Log;

import com.dorromex.tappoint.internal.component.InitialisationChecker;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.utility.Parameter;

/**
 * Controls the BLE scanning through a {@link ScanningInteractor}. Scanning needs the BLE trigger component, which a
 * fresh process may not have initialised yet, so it is initialised first.
 */
public class BleScanningControlModuleImpl implements BleScanningControlModule {

    private static final String TAG = BleScanningControlModuleImpl.class.getSimpleName();

    private Context mContext;
    private TriggerInteractorFactory mInteractorFactory;
    private Initialiser mInitialiser;

    public BleScanningControlModuleImpl(Context context, TriggerInteractorFactory interactorFactory,
                                        Initialiser initialiser) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(interactorFactory, "Parameter interactorFactory must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mContext = context;
        mInteractorFactory = interactorFactory;
        mInitialiser = initialiser;
    }

    @Override
    public void startScanning() {
        // This short-circuits: when the component is already initialised, the initialiser is never
        // called. Otherwise a non-null return from initialiseBleTrigger counts as success.
        if (InitialisationChecker.isBleTriggerInitialised() || mInitialiser.initialiseBleTrigger(mContext) != null) {
            mInteractorFactory.createScanningInteractor(mContext).startScanningForTriggers();
        } else {
            Log.w(TAG, "BLE trigger component could not be initialised, not scanning.");
        }
    }

    @Override
    public void stopScanning() {
        // Unlike startScanning, stopping neither checks nor triggers initialisation first.
        mInteractorFactory.createScanningInteractor(mContext).stopScanningForTriggers();
    }
}
