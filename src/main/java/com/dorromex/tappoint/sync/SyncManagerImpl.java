/*
 * Runs on-demand cloud syncs of triggers, limited to one sync at a time and skipped while the last
 * stored sync time is within the 12-hour limit. synchronise checks and sets the in-progress flag
 * under a lock, then asks the auth module for the auth state with a Synchroniser as callback. If
 * not unauthenticated, the Synchroniser starts the sync with itself as result listener. Its result
 * callbacks clear the flag, send an analytics event and report to the caller's listener. A success
 * also stores the new sync time.
 */
package com.dorromex.tappoint.sync;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorromex.config.AuthDetails;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.internal.auth.module.AuthState;
import com.dorromex.tappoint.internal.auth.module.AuthStateListener;
import com.dorromex.tappoint.internal.auth.module.AuthStateModule;
import com.dorromex.tappoint.internal.sync.module.SyncControlModule;
import com.dorromex.tappoint.internal.sync.module.SyncResultListener;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;
import com.dorromex.utility.TimeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The {@link SyncManager} implementation.
 */
/* default */ class SyncManagerImpl
        implements SyncManager
{
    /**
     * Analytics event name and property keys written by sendSyncEvent.
     */
    private static final String SYNC_EVENT_NAME = "Sync";

    private static final String SYNC_SUCCESS_EVENT_PROPERTY = "sync_success";
    private static final String TRIGGERS_ADDED_EVENT_PROPERTY = "triggers_added";
    private static final String TRIGGERS_REMOVED_EVENT_PROPERTY = "triggers_removed";

    /**
     * The maximum time in seconds between requests to sync.
     */
    private static final int SYNC_TIME_LIMIT = 43200; // 12 hours.

    private ConfigManager mConfigManager;

    private AuthStateModule    mAuthState;
    private AnalyticsTracker   mAnalyticsTracker;
    private SyncControlModule  mSyncControl;
    private Context            mContext;
    /**
     * Set only inside the lock in synchronise, but cleared by Synchroniser callbacks that may run
     * on another thread, so it is volatile to make the cleared value visible to the next caller.
     */
    private volatile boolean   mIsSyncInProgress;
    private TimeHelper         mTimeHelper;

    /**
     * Constructor.
     *
     * @param authState        The module to get the state of TapPoint authentication from.
     * @param syncControl      The module used to trigger a sync to the cloud on demand.
     * @param analyticsTracker The module used to track events for analytics purposes.
     */
    /* default */ SyncManagerImpl(
            @NonNull final AuthStateModule authState,
            @NonNull final SyncControlModule syncControl,
            @NonNull final AnalyticsTracker analyticsTracker,
            @NonNull final ConfigManager configManager,
            @NonNull final TimeHelper timeHelper,
            @NonNull final Context context
    )
    {
        // Every dependency is checked before any field is assigned, so a bad argument leaves no
        // half-built instance.
        Parameter.isNotNull(
                authState,
                "Parameter authState must not be null.");
        Parameter.isNotNull(
                syncControl,
                "Parameter syncControl must not be null.");
        Parameter.isNotNull(
                analyticsTracker,
                "Parameter analyticsTracker must not be null.");
        Parameter.isNotNull(
                configManager,
                "Parameter configManager must not be null.");
        Parameter.isNotNull(
                timeHelper,
                "Parameter timeHelper must not be null.");
        Parameter.isNotNull(
                context,
                "Parameter context must not be null.");

        mAuthState = authState;
        mSyncControl = syncControl;
        mAnalyticsTracker = analyticsTracker;
        mConfigManager = configManager;
        mTimeHelper = timeHelper;
        mContext = context;
    }

    @Override
    public void synchronise(@NonNull final SyncListener listener)
    {
        Parameter.isNotNull(
                listener,
                "Parameter listener must not be null.");

        // The lock makes reading and setting the flag one step, so two concurrent callers cannot
        // both start a sync.
        synchronized (this)
        {
            if (mIsSyncInProgress)
            {
                // The rejected caller gets the failure at once; the running sync still reports to
                // its own listener.
                listener.onSyncFailure(ApiError.SYNC_ALREADY_IN_PROGRESS);
                Logger.logStandard("Sync failed: " + ApiError.SYNC_ALREADY_IN_PROGRESS);
            }
            else
            {
                if (isOutsideSyncTimeLimit())
                {
                    // The flag is set before the auth request, because the callback that clears it
                    // may arrive before getAuthState returns.
                    mIsSyncInProgress = true;
                    mAuthState.getAuthState(new Synchroniser(
                            mSyncControl,
                            listener,
                            new SyncResultInterpreter()));
                }
                else
                {
                    // Within the limit no request is made and the stored sync time is left
                    // unchanged; the caller still gets a success, built from two empty lists.
                    listener.onSyncSuccess(new SyncResult(new ArrayList<>(), new ArrayList<>()));
                }
            }
        }
    }

    private boolean isOutsideSyncTimeLimit()
    {
        boolean shouldSync = true;
        // Stored in seconds, as written by onSyncSuccess.
        int lastSyncedTime = mConfigManager.getSyncConfig().getLastSyncTime();
        // Milliseconds are divided by 1000 so both values are in seconds before comparing.
        int currentTime = (int) (mTimeHelper.getCurrentTimeStampInMillis() / 1000);

        // Skips only when the two times are less than 43200 seconds apart in either direction.
        // Example: last 1000, now 44199 gives 44200 > 44199, so no sync; now 44200 gives 44200 >
        // 44200 false, so sync. A stored time over 12 hours ahead of now also syncs.
        if ((lastSyncedTime + SYNC_TIME_LIMIT > currentTime) &&
                (currentTime + SYNC_TIME_LIMIT > lastSyncedTime))
        {
            shouldSync = false;
        }
        return shouldSync;
    }

    /**
     * Used to synchronise TapPoint.
     */
    /* default */ class Synchroniser
            implements AuthStateListener, SyncResultListener
    {
        private SyncControlModule mSyncControl;

        private SyncListener mListener;

        private SyncResultInterpreter mSyncResultInterpreter;

        /* default */ Synchroniser(
                @NonNull final SyncControlModule syncControl,
                @NonNull final SyncListener listener,
                @NonNull final SyncResultInterpreter syncResultInterpreter)
        {
            mSyncControl = syncControl;
            mListener = listener;
            mSyncResultInterpreter = syncResultInterpreter;
        }

        @Override
        public void onAuthenticationStateLoaded(@NonNull final AuthDetails authDetails)
        {
            // Only NOT_AUTHENTICATED is refused; any other auth state goes on to sync. The flag is
            // cleared first so the listener may call synchronise again straight away.
            if (AuthState.NOT_AUTHENTICATED == authDetails.getAuthState())
            {
                mIsSyncInProgress = false;
                mListener.onSyncFailure(ApiError.NOT_AUTHENTICATED);
                Logger.logStandard("Sync failed: " + ApiError.NOT_AUTHENTICATED);
            }
            else
            {
                // Passing this as the result listener routes the outcome to onSyncSuccess or
                // onSyncFailure below.
                mSyncControl.sync(this);
            }
        }

        @Override
        public void onSyncSuccess(@Nullable final List<TriggerModel> triggersChanged)
        {
            // Cleared before any listener call, so the flag is already false if interpretation
            // throws and the failure branch runs.
            mIsSyncInProgress = false;
            // The event is sent before interpretation, so it is recorded even when the response
            // turns out invalid; a null list is recorded as an unsuccessful sync.
            sendSyncEvent(triggersChanged);
            try
            {
                final SyncResult syncResult = mSyncResultInterpreter.interpretResult(triggersChanged);
                // The sync time is saved only after interpretResult succeeds, so a JSONException
                // keeps the old time and the next call syncs again.
                mConfigManager
                        .getSyncConfigEditor()
                        .setLastSyncTime((int) (System.currentTimeMillis() / 1000))
                        .commit();
                mListener.onSyncSuccess(syncResult);
            }
            catch (final JSONException ex)
            {
                // A response that fails to parse is reported as INVALID_SERVER_RESPONSE rather
                // than as the JSON exception.
                mListener.onSyncFailure(ApiError.INVALID_SERVER_RESPONSE);
            }
        }

        @Override
        public void onSyncFailure(@NonNull final TapPointError tapPointError)
        {
            mIsSyncInProgress = false;
            // Null marks the analytics event as a failed sync with no trigger counts.
            sendSyncEvent(null);
            // interpretError turns the TapPointError into the value given to the listener and the
            // log.
            mListener.onSyncFailure(mSyncResultInterpreter.interpretError(tapPointError));
            Logger.logStandard("Sync failed: " + mSyncResultInterpreter.interpretError(tapPointError));
        }

        /**
         * Sends and event into analytics including details of the result of the synchronisation.
         *
         * @param triggersChanged A list of changes triggers. This parameter can be null if the
         *                        synchronisation was unsuccessful.
         */
        private void sendSyncEvent(@Nullable final List<TriggerModel> triggersChanged)
        {
            // Taken from the protected factory method, which a subclass can override to supply its
            // own builder.
            final AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = getAnalyticsEventBuilder(mContext);

            analyticsEventBuilder.setName(SYNC_EVENT_NAME);
            analyticsEventBuilder.setType(EventType.TELEMETRY);

            // On failure only sync_success is set; the added and removed counts are left out.
            if (triggersChanged == null)
            {
                analyticsEventBuilder.setProperty(SYNC_SUCCESS_EVENT_PROPERTY, false);
            }
            else
            {
                analyticsEventBuilder.setProperty(SYNC_SUCCESS_EVENT_PROPERTY, true);
                // Live triggers count as added and deleted ones as removed. Example: statuses
                // live, LIVE, deleted give 2 added and 1 removed; any other status is counted in
                // neither.
                analyticsEventBuilder.setProperty(
                        TRIGGERS_ADDED_EVENT_PROPERTY,
                        getTriggersCountByState(
                                triggersChanged,
                                TriggerModel.TRIGGER_STATUS_LIVE));
                analyticsEventBuilder.setProperty(
                        TRIGGERS_REMOVED_EVENT_PROPERTY,
                        getTriggersCountByState(
                                triggersChanged,
                                TriggerModel.TRIGGER_STATUS_DELETED));
            }

            mAnalyticsTracker.send(mContext, analyticsEventBuilder.build());
        }

        /**
         * @param triggersChanged A list of changes triggers.
         * @param triggerStatus   The name of state for which to get the count.
         *
         * @return An integer count of the number of triggers of the requested state.
         */
        private int getTriggersCountByState(
                @NonNull final List<TriggerModel> triggersChanged,
                @NonNull final String triggerStatus
        )
        {
            int count = 0;
            for (final TriggerModel triggerModel : triggersChanged)
            {
                // The call is made on the requested status, so a trigger whose status is null
                // gives false and is not counted.
                if (triggerStatus.equalsIgnoreCase(triggerModel.getStatus()))
                {
                    ++count;
                }
            }

            return count;
        }
    }

    /**
     * Creates a new builder for each event; protected so a subclass can replace it.
     */
    protected AnalyticsEvent.AnalyticsEventBuilder getAnalyticsEventBuilder(Context context) {
        return new AnalyticsEvent.AnalyticsEventBuilder(context);
    }
}
