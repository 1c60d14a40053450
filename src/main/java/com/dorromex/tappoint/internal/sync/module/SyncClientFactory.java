/*
 * Makes the SyncClients of synchronisations. The constructor checks and stores the context, auth
 * factory, initialiser, dispatcher and result factory. getSyncClient then builds a new
 * SyncCoordinator from the stored collaborators plus the notifier passed in, so each client
 * reports through its own notifier while sharing the rest.
 */
package com.dorromex.tappoint.internal.sync.module;

import android.content.Context;

import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.component.TpAuthFactory;
import com.dorromex.tappoint.internal.util.UiThreadDispatcher;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.utility.Parameter;

/**
 * Creates the {@link SyncClient} of a synchronisation.
 */
public class SyncClientFactory {

    private Context mContext;
    private TpAuthFactory mAuthFactory;
    private Initialiser mInitialiser;
    private UiThreadDispatcher mDispatcher;
    private SyncResultRunnableFactory mResultFactory;

    public SyncClientFactory(Context context, TpAuthFactory authFactory, Initialiser initialiser,
                             UiThreadDispatcher dispatcher, SyncResultRunnableFactory resultFactory) {
        // Every argument is checked before any field is set.
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(authFactory, "Parameter authFactory must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        Parameter.isNotNull(dispatcher, "Parameter dispatcher must not be null.");
        Parameter.isNotNull(resultFactory, "Parameter resultFactory must not be null.");

        mContext = context;
        mAuthFactory = authFactory;
        mInitialiser = initialiser;
        mDispatcher = dispatcher;
        mResultFactory = resultFactory;
    }

    /**
     * @param triggerSyncNotifier The notifier the trigger sync reports through.
     * @return A client that hears the outcome from that notifier.
     */
    public SyncClient getSyncClient(TriggerSyncNotifier triggerSyncNotifier) {
        // A new coordinator is made on every call, and the notifier is the only input that changes
        // per call, so clients made with different notifiers hear the outcomes of different
        // trigger syncs.
        return new SyncCoordinator(mContext, mAuthFactory, triggerSyncNotifier, mDispatcher, mResultFactory);
    }
}
