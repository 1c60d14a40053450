/*
 * Sends analytics events only after the auth state is known. Each reporting call checks its
 * arguments and builds an AnalyticsEvent from the injected event factory module. It then passes a
 * Reporter holding that event and an optional listener to AuthStateModule.getAuthState. When the
 * loaded state is AUTHENTICATED, the Reporter sends the event through the ReportingModule. When it
 * is NOT_AUTHENTICATED, the Reporter tells the listener instead. The deprecated overloads forward
 * to the newer ones with null for the missing arguments. setExternalUserReference writes through
 * the ConfigManager's reporting editor instead.
 */
package com.dorromex.tappoint.reporting;

import android.support.annotation.Nullable;

import com.dorromex.config.AuthDetails;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.tappoint.auth.AuthListener;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.internal.auth.module.AuthState;
import com.dorromex.tappoint.internal.auth.module.AuthStateListener;
import com.dorromex.tappoint.internal.auth.module.AuthStateModule;
import com.dorromex.tappoint.internal.reporting.module.ReportingModule;
import com.dorromex.tappoint.internal.reporting.module.TriggerReportingEventFactoryModule;
import com.dorromex.utility.Parameter;

import java.util.Map;

/**
 * Implementation of a {@link ReportingManager} which reports to the TappointAnalytics API.
 */
class AnalyticsReportingManagerImpl implements ReportingManager {

    private static final String TAG = AnalyticsReportingManagerImpl.class.getSimpleName();

    /**
     * Injected reference to the AuthStateModule.
     */
    private AuthStateModule mAuthStateModule;

    /**
     * Injected reference to the ReportingEventBuilderModule.
     */
    private TriggerReportingEventFactoryModule mTriggerEventBuilderModule;

    /**
     * Injected reference to the ReportingModule.
     */
    private ReportingModule mReportingModule;

    /**
     * Injected reference to the ConfigManager
     */
    private ConfigManager mConfigManager;

    /**
     * Each of the four dependencies goes through Parameter.isNotNull before it is stored.
     */
    AnalyticsReportingManagerImpl(final AuthStateModule authStateModule,
                                  final TriggerReportingEventFactoryModule triggerEventBuilderModule,
                                  final ReportingModule reportingModule,
                                  final ConfigManager configManager) {

        Parameter.isNotNull(authStateModule,
                "Parameter authStateModule must not be null.");
        Parameter.isNotNull(triggerEventBuilderModule,
                "Parameter triggerEventBuilderModule must not be null.");
        Parameter.isNotNull(reportingModule,
                "Parameter reportingModule must not be null.");
        Parameter.isNotNull(configManager,
                "Parameter configManager must not be null.");

        mAuthStateModule = authStateModule;
        mTriggerEventBuilderModule = triggerEventBuilderModule;
        mReportingModule = reportingModule;
        mConfigManager = configManager;
    }

    /**
     * @deprecated Use {@link #reportTriggerEvent(TriggerEventType, String, AuthListener)}.
     */
    @Override
    @Deprecated
    public void reportTriggerEvent(final TriggerEventType triggerEventType,
                                   final String triggerId) {
        // The String cast picks the overload with extEventRef. A bare null would match both the
        // String and the AuthListener three-argument overloads.
        reportTriggerEvent(triggerEventType, triggerId, (String) null);
    }

    /**
     * @deprecated Use {@link #reportTriggerEvent(TriggerEventType, String, String, AuthListener)}.
     */
    @Override
    @Deprecated
    public void reportTriggerEvent(final TriggerEventType triggerEventType,
                                   final String triggerId, final String extEventRef) {
        // A null listener means an unauthenticated state is not reported to any caller.
        reportTriggerEvent(triggerEventType, triggerId, extEventRef, null);
    }

    @Override
    public void reportTriggerEvent(final TriggerEventType triggerEventType,
                                   final String triggerId, final AuthListener listener) {
        // No external event reference, so extEventRef reaches the event builder as null.
        reportTriggerEvent(triggerEventType, triggerId, null, listener);
    }

    @Override
    public void reportTriggerEvent(final TriggerEventType triggerEventType,
                                   final String triggerId, final String extEventRef,
                                   final AuthListener listener) {

        Parameter.isNotNull(triggerEventType,
                "Parameter triggerEventType must not be null.");
        Parameter.isNotNullOrEmpty(triggerId,
                "Parameter triggerId must not be null or empty.");

        // The event is built on the caller's thread before the auth state is known. The auth
        // result only decides whether it is sent.
        final AnalyticsEvent userEvent = mTriggerEventBuilderModule.buildUserEvent(triggerEventType,
                triggerId, extEventRef);

        // The Reporter holds the event until getAuthState calls onAuthenticationStateLoaded.
        mAuthStateModule.getAuthState(new Reporter(mReportingModule, userEvent, listener));
    }

    /**
     * @deprecated Use {@link #reportUserEvent(String, Map, AuthListener)}.
     */
    @Override
    @Deprecated
    public void reportUserEvent(final String eventName, final Map<String, String> eventData) {
        reportUserEvent(eventName, eventData, null);
    }

    @Override
    public void reportUserEvent(final String eventName, final Map<String, String> eventData,
                                final AuthListener listener) {

        // Here eventName may not be empty, while eventData may be an empty map as long as it is
        // not null.
        Parameter.isNotNullOrEmpty(eventName,
                "Parameter eventName must not be null or empty.");
        Parameter.isNotNull(eventData,
                "Parameter eventData must not be null.");

        mAuthStateModule.getAuthState(new Reporter(mReportingModule,
                mTriggerEventBuilderModule.buildUserEventWithStrings(eventName, eventData),
                listener));
    }

    @Override
    public void setExternalUserReference(final String extUserRef) {
        // If the reference is empty string treat it as null.
        String extUserRefToSave = extUserRef;
        // An empty string becomes null, so calling with "" or with null stores the same value. For
        // example, "" is saved as null while "u1" is saved unchanged.
        if (extUserRefToSave != null && extUserRefToSave.isEmpty()) {
            extUserRefToSave = null;
        }

        // Save the reference.
        mConfigManager.getReportingConfigEditor()
                .setExternalUserReference(extUserRefToSave)
                .commit();
    }

    /**
     * Callback that holds one event and one optional listener for a single report.
     */
    static class Reporter implements AuthStateListener {

        private ReportingModule mReportingModule;
        private AnalyticsEvent mAnalyticsEvent;
        private AuthListener mListener;

        /**
         * The listener stays null with this constructor, so a failed auth check is never reported.
         */
        @Deprecated
        Reporter(final ReportingModule reportingModule,
                        final AnalyticsEvent event) {
            mReportingModule = reportingModule;
            mAnalyticsEvent = event;
        }

        Reporter(final ReportingModule reportingModule,
                 final AnalyticsEvent event,
                 @Nullable final AuthListener listener) {
            mReportingModule = reportingModule;
            mAnalyticsEvent = event;
            mListener = listener;
        }

        @Override
        public void onAuthenticationStateLoaded(final AuthDetails authDetails) {
            // The event is sent only for AUTHENTICATED. A null event is skipped without any
            // notice.
            if (AuthState.AUTHENTICATED == authDetails.getAuthState()) {
                if (mAnalyticsEvent != null) {
                    mReportingModule.sendEvent(mAnalyticsEvent);
                }
            } else if (mListener != null
                    && AuthState.NOT_AUTHENTICATED == authDetails.getAuthState()) {
                // Reached only for NOT_AUTHENTICATED with a listener present. Any other auth state
                // leads to neither a send nor a callback.
                mListener.onAuthFailure(ApiError.NOT_AUTHENTICATED);
            }
        }

    }

}
