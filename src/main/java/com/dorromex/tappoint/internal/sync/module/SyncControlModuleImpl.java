/*
 * Runs a sync only after the BLE trigger and config sync components are initialised, initialising
 * each on demand, and only when the network is available. It then gets the trigger sync notifier,
 * builds a sync client around it, and hands the caller's listener to that client. A missing
 * network is reported to the listener as a failure. A failed initialisation is only logged, and
 * the listener gets no callback.
 */
package com.dorromex.tappoint.internal.sync.module;

import android.content.Context;
import android.util.Log;

import com.dorromex.tappoint.internal.component.InitialisationChecker;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.component.TriggerSyncFactory;
import com.dorromex.tappoint.internal.util.ConnectivityUtil;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.utility.Parameter;

import java.util.HashMap;

/**
 * The SyncControlModule interface implementation.
 */
class SyncControlModuleImpl implements SyncControlModule {
    /**
     * The tag uses the interface's simple name, so log lines show SyncControlModule.
     */
    private static final String TAG = SyncControlModule.class.getSimpleName();

    private Context mContext;
    private ConnectivityUtil mConnectivityUtil;
    private SyncClientFactory mSyncClientFactory;
    private TriggerSyncFactory mTriggerSyncFactory;
    private Initialiser mInitialiser;

    SyncControlModuleImpl(Context context, ConnectivityUtil connectivityUtil, SyncClientFactory syncClientFactory,
                          TriggerSyncFactory triggerSyncFactory, Initialiser initialiser) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(connectivityUtil, "Parameter connectivityUtil must not be null.");
        Parameter.isNotNull(syncClientFactory, "Parameter syncClientFactory must not be null.");
        Parameter.isNotNull(triggerSyncFactory, "Parameter triggerSyncFactory must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mContext = context;
        mConnectivityUtil = connectivityUtil;
        mSyncClientFactory = syncClientFactory;
        mTriggerSyncFactory = triggerSyncFactory;
        mInitialiser = initialiser;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sync(SyncResultListener listener) {
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // Short-circuiting fixes the order: the BLE trigger is checked or initialised first, and
        // config sync is attempted only if that succeeded. A component that is already initialised
        // skips its initialiser.
        if ((InitialisationChecker.isBleTriggerInitialised() || initialiseBleTrigger())
                && (InitialisationChecker.isConfigSyncInitialised() || initialiseConfigSync())) {
            if (mConnectivityUtil.isNetworkAvailable(mContext)) {
                TriggerSyncNotifier triggerSyncNotifier = mTriggerSyncFactory.getTriggerSyncNotifier();

                SyncClient syncClient = mSyncClientFactory.getSyncClient(triggerSyncNotifier);

                syncClient.synchronise(listener);
            } else {
                // This failure is delivered directly on the calling thread, before sync returns.
                listener.onSyncFailure(new TapPointError("Network connectivity unavailable", new HashMap<>(), 0));
            }
        } else {
            Log.w(TAG, "Application not authenticated, aborting sync.");
        }
    }

    /**
     * Any non-null result from the initialiser counts as success.
     */
    private boolean initialiseConfigSync() {
        return mInitialiser.initialiseConfigSync() != null;
    }

    private boolean initialiseBleTrigger() {
        return mInitialiser.initialiseBleTrigger(mContext) != null;
    }
}
