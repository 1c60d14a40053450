package com.dorromex.tappoint.internal.trigger.module;

import android.content.Context;

import com.dorromex.ble.Scanner;
import com.dorromex.tappoint.internal.async.DataLoaderAsyncTaskFactory;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;

/**
 * Factory for the TriggerInteractorModule which returns the correct interactors required for
 * the Trigger module.
 */
public class TriggerInteractorFactory {

    private Executor mExecutor;

    private DataLoaderAsyncTaskFactory mDataLoaderFactory;

    /**
     * Constructor for the TriggerInteractorFactory
     *
     * @param executor          The executor on which to run the runnables.
     * @param dataLoaderFactory The injectable data loader factory for creating data loading
     *                          AsyncTasks.
     */
    public TriggerInteractorFactory(final Executor executor,
                                    final DataLoaderAsyncTaskFactory dataLoaderFactory) {
        // Both dependencies are checked up front, so a null fails at construction rather than when
        // an interactor is created.
        Parameter.isNotNull(executor, "Parameter executor must not be null.");
        Parameter.isNotNull(dataLoaderFactory, "Parameter dataLoaderFactory must not be null.");

        mExecutor = executor;

        mDataLoaderFactory = dataLoaderFactory;
    }

    /**
     * The factory method for creating an instance of the ScanningInteractor.
     *
     * @param context The global application context.
     * @return An instance of the ScanningInteractor interface.
     */
    public ScanningInteractor createScanningInteractor(final Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        // A new interactor is built on each call. It wraps whatever controller Scanner.getInstance
        // returns for this context.
        return new ScanningInteractorImpl(Scanner.getInstance(context));
    }

}
