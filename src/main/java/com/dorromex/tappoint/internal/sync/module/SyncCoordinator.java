package com.dorromex.tappoint.internal.sync.module;

import android.content.Context;
import android.content.Intent;

import com.dorromex.tappoint.internal.component.TpAuthFactory;
import com.dorromex.tappoint.internal.util.UiThreadDispatcher;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.tappointauth.sync.ISyncTransactionProgressListener;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver;
import com.dorromex.trigger.sync.ISyncResultListener;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.IntentActionBuilder;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * Responsible for coordinating the sync. A sync is requested by broadcast and the result is
 * posted to the listener on the UI thread.
 */
public class SyncCoordinator implements ISyncTransactionProgressListener, ISyncResultListener, SyncClient {
    private Context mContext;
    private TpAuthFactory mAuthFactory;
    private TriggerSyncNotifier mSyncNotifier;
    private UiThreadDispatcher mUiThreadDispatcher;
    private SyncResultRunnableFactory mResultFactory;
    private SyncResultListener mListener;

    /**
     * All collaborators are required; the constructor rejects a null for any of them.
     */
    public SyncCoordinator(Context context, TpAuthFactory authFactory, TriggerSyncNotifier triggerSyncNotifier,
                           UiThreadDispatcher dispatcher, SyncResultRunnableFactory resultFactory) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(authFactory, "Parameter authFactory must not be null.");
        Parameter.isNotNull(triggerSyncNotifier, "Parameter triggerSyncNotifier must not be null.");
        Parameter.isNotNull(dispatcher, "Parameter dispatcher must not be null.");
        Parameter.isNotNull(resultFactory, "Parameter resultFactory must not be null.");

        mContext = context;
        mAuthFactory = authFactory;
        mSyncNotifier = triggerSyncNotifier;
        mUiThreadDispatcher = dispatcher;
        mResultFactory = resultFactory;

        // Registering here means onSyncSuccess and onSyncFailure reach this coordinator for every
        // sync the notifier reports, starting as soon as it is constructed.
        mSyncNotifier.setResultListener(this);
    }

    /**
     * Requests a sync. Will provide the result to the supplied callback when the operation is
     * complete.
     *
     * @param listener listener to receive sync result callback
     */
    @Override
    public void synchronise(SyncResultListener listener) {
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // Each call replaces the stored listener. Any result that arrives afterwards, including
        // one from an earlier request, goes to the most recent listener.
        mListener = listener;

        // Builds and broadcast an Intent to request SYNC
        Intent broadcastIntent = new Intent(mContext, SyncBroadcastReceiver.class);
        // The action is built from the context, so the broadcast goes to this application's own
        // SyncBroadcastReceiver action.
        broadcastIntent.setAction(
                IntentActionBuilder.buildAction(mContext, SyncBroadcastReceiver.ACTION_NAME_SYNC));

        mContext.sendBroadcast(broadcastIntent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransactionComplete(String transactionId) {
        // Sends the same sync action again, this time with the completed transaction's ID in the
        // "transaction_id" extra.
        Intent broadcastIntent = new Intent(mContext, SyncBroadcastReceiver.class);
        broadcastIntent.setAction(
                IntentActionBuilder.buildAction(mContext, SyncBroadcastReceiver.ACTION_NAME_SYNC));
        broadcastIntent.putExtra(SyncBroadcastReceiver.EXTRA_TRANSACTION_ID, transactionId);

        mContext.sendBroadcast(broadcastIntent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransactionFailed(String transactionId, TapPointError error) {
        Runnable failureRunnable = mResultFactory.getFailureRunnable(error, mListener);

        // Failures are posted to the UI thread so the listener is never called on the thread that
        // reported the error.
        mUiThreadDispatcher.postToUiThread(failureRunnable);
    }

    /**
     * Callback indicating sync was successful.
     *
     * @param updatedTriggers list of trigger models fetched
     */
    @Override
    public void onSyncSuccess(List<TriggerModel> updatedTriggers) {
        // Success is posted to the UI thread in the same way, and goes to whichever listener was
        // stored last.
        Runnable successRunnable = mResultFactory.getSuccessRunnable(updatedTriggers, mListener);

        mUiThreadDispatcher.postToUiThread(successRunnable);
    }

    /**
     * Callback indicating sync failed.
     *
     * @param error object containing information about the error
     */
    @Override
    public void onSyncFailure(TapPointError error) {
        Runnable failureRunnable = mResultFactory.getFailureRunnable(error, mListener);

        mUiThreadDispatcher.postToUiThread(failureRunnable);
    }
}
