package com.dorromex.tappointauth.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.utility.IntentActionBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The receiver of the SYNC broadcast.
 */
public class SyncBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SyncBroadcastReceiver.class.getSimpleName();

    /**
     * Identifies the sync trigger Intent.
     */
    public static final String ACTION_NAME_SYNC = ".dorromex.sdk.sync.SYNC";

    /**
     * Name of the transaction_id parameter in the Intent.
     */
    public static final String EXTRA_TRANSACTION_ID = "transaction_id";

    /**
     * Name of the sync_type parameter in the Intent.
     */
    public static final String EXTRA_SYNC_TYPE = "sync_type";

    /**
     * Name of the result_receiver parameter.
     */
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";

    /**
     * Indicates successful sync in the result code.
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    /**
     * Indicates failed sync in the result code.
     */
    public static final int RESULT_CODE_FAILURE = 2;

    /**
     * Name of the tappoint_error parameter possibly present in case of a failure.
     */
    public static final String EXTRA_TAPPOINT_ERROR = "tappoint_error";

    private static final String WAKELOCK_TAG = "sync_wakelock";

    private PowerManager.WakeLock mWakeLock;

    @Inject
    SyncProcessorContainer mSyncProcessorContainer;

    @Inject
    Context mContext;

    boolean injectionCompleted = false;

    /**
     * Creates a new instance of {@link SyncBroadcastReceiver}, and injects the required
     * dependencies into it.
     */
    public SyncBroadcastReceiver() {
        // If no component is registered under this key when the receiver is built, nothing is
        // injected and handleSync ignores every intent this instance receives.
        final TpAuthComponent tpAuthComponent = (TpAuthComponent) DaggerObjectsRepository.getInstance().get(TpAuthModule.GRAPH_KEY);
        if(tpAuthComponent != null) {
        	tpAuthComponent.inject(this);
        	injectionCompleted = true;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "Intent received");

        // onReceive returns at once. The sync runs later on AsyncTask's shared executor, so
        // processor work never runs on the main thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handleSync(context, intent);
            }
        };
        AsyncTask.execute(runnable);
    }

    void handleSync(final Context context, final Intent intent) {
    	// This check comes before the wake lock, so a skipped intent never takes one.
    	if(!injectionCompleted || intent == null) {
    		return;
    	}
        // Make sure the device is taken out of sleep while processing SYNC events.
        acquireWakelock(context);
        String action = intent.getAction();
        // The expected action is ACTION_NAME_SYNC prefixed by IntentActionBuilder. Any other
        // action still takes and releases the wake lock, but nothing is processed.
        if (IntentActionBuilder.buildAction(mContext, ACTION_NAME_SYNC).equals(action)) {
            //Sync the given transactionId
            Log.d(TAG, "Sync action received");
            processSync(intent);
        }

        releaseWakelock();
    }

    private void processSync(final Intent syncIntent) {
        // Both extras are optional. A missing transaction id is passed to processors as null, and
        // a missing sync type means every stored processor runs.
        String transactionId = null;
        String syncType = null;

        if (syncIntent.hasExtra(EXTRA_TRANSACTION_ID)) {
            transactionId = syncIntent.getExtras().getString(EXTRA_TRANSACTION_ID);
        }

        if (syncIntent.hasExtra(EXTRA_SYNC_TYPE)) {
            syncType = syncIntent.getExtras().getString(EXTRA_SYNC_TYPE);
        }

        final List<ISyncProcessor> syncProcessors = getSyncProcessors(syncType);

        // Processors run one after another on this thread. Each log line is written only after
        // that processor's synchronise call returns.
        for (final ISyncProcessor syncProcessor : syncProcessors) {
            syncProcessor.synchronise(transactionId);
            Log.d(TAG, "Synchronisation delegated to the processor with type: "
                    + syncProcessor.getSyncType());
        }

        //indicate that the first launch is already performed
        Logger.setFirstLaunchPerformed(true);
    }

    /**
     * Returns all the SyncProcessors stored in the container if syncType is null, otherwise only the
     * given one if present.
     *
     * @param syncType can be specified to filter the processors.
     * @return List of ISyncProcessors
     */
    private List<ISyncProcessor> getSyncProcessors(final String syncType) {
        // This never returns null. An unknown type or a null container list gives an empty list,
        // so the loop in processSync does nothing.
        final List<ISyncProcessor> syncProcessors = new ArrayList<>();
        if (syncType != null) {
            //Looking for a specific processor defined by the sync_type
            final ISyncProcessor storedSyncProcessor = mSyncProcessorContainer
                    .getProcessorByType(syncType);
            if (storedSyncProcessor != null) {
                syncProcessors.add(storedSyncProcessor);
            } else {
                Log.d(TAG, "SyncProcessor with the specified type does not exist. Processing"
                        + " aborted.");
            }

        } else {
            final List<ISyncProcessor> storedSyncProcessors = mSyncProcessorContainer
                    .getProcessors();
            //Looking for any processor present in the container
            if (storedSyncProcessors != null) {
                syncProcessors.addAll(storedSyncProcessors);
            } else {
                Log.d(TAG, "No syncProcessors in the container. Processing"
                        + " aborted.");
            }
        }

        return syncProcessors;
    }

    private void acquireWakelock(final Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A new partial wake lock is created for every sync and replaces the one in the field. It
        // keeps the CPU awake while the screen may stay off.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
        mWakeLock.acquire();
    }


    private void releaseWakelock() {
        // The lock is released only while it is still held, so a lock that was never acquired or
        // is already released is left alone.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
