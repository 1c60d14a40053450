/*
 * Wires the sync control module and related objects from the executor, context and initialiser
 * supplied at construction. getSyncControlModule builds a SyncClientFactory with a new auth
 * factory, UI thread dispatcher and result runnable factory, then combines it with a connectivity
 * checker and a trigger sync factory. The BLE scanning module is built around a
 * TriggerInteractorFactory that uses the stored executor. Every getter creates new objects on each
 * call instead of caching them.
 */
package com.dorromex.tappoint.internal.sync.module;

import android.content.Context;

import com.dorromex.tappoint.internal.async.DataLoaderAsyncTaskFactory;
import com.dorromex.tappoint.internal.component.BleTriggerFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.component.TpAuthFactory;
import com.dorromex.tappoint.internal.component.TriggerSyncFactory;
import com.dorromex.tappoint.internal.trigger.module.BleScanningControlModule;
import com.dorromex.tappoint.internal.trigger.module.BleScanningControlModuleImpl;
import com.dorromex.tappoint.internal.trigger.module.TriggerInteractorFactory;
import com.dorromex.tappoint.internal.util.ConnectivityUtil;
import com.dorromex.tappoint.internal.util.UiThreadDispatcher;
import com.dorromex.utility.Parameter;
import com.dorromex.utility.TimeHelper;

import java.util.concurrent.Executor;

/**
 * Factory for producing instances of the SyncControlModule.
 */
public class SyncModuleFactory {
    private Context mContext;
    private Initialiser mInitialiser;
    private Executor mExecutor;

    public SyncModuleFactory(Executor executor, Context context, Initialiser initialiser) {
        Parameter.isNotNull(executor, "Parameter executor must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mExecutor = executor;
        mContext = context;
        mInitialiser = initialiser;
    }

    public SyncControlModule getSyncControlModule() {
        // The same initialiser instance is given to the auth factory, the client factory, the
        // trigger sync factory and the module itself.
        SyncClientFactory syncClientFactory = new SyncClientFactory(mContext, new TpAuthFactory(mInitialiser),
                mInitialiser, new UiThreadDispatcher(), new SyncResultRunnableFactory());


        return new SyncControlModuleImpl(mContext, new ConnectivityUtil(),
                syncClientFactory, new TriggerSyncFactory(mInitialiser), mInitialiser);
    }

    /**
     * Provides an instance of the TimeHelper class.
     *
     * @return Instance of TimeHelper.
     */
    public TimeHelper getTimeHelper() {
        return new TimeHelper();
    }

    /**
     * Provides an instance of the TriggerInteractorFactory.
     *
     * @return Instance of the TriggerInteractorFactory.
     */
    public BleScanningControlModule getBleScanningControlModule() {
        // Each call builds a new interactor factory, so separately obtained scanning modules do
        // not share one.
        return new BleScanningControlModuleImpl(mContext, getTriggerInteractorFactory(), mInitialiser);
    }

    private TriggerInteractorFactory getTriggerInteractorFactory() {
        // This is the only place the factory uses the executor passed to its constructor.
        return new TriggerInteractorFactory(mExecutor, new DataLoaderAsyncTaskFactory());
    }

    BleTriggerFactory getBleTriggerFactory() {
        return new BleTriggerFactory();
    }
}
