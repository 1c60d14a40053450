/*
 * Dagger factory for ConsumerEventWrapper that constructs a new wrapper on every get call from the
 * current context and tracker provider values, so any sharing of one instance must come from
 * scoping outside this class.
 */
package com.dorromex.consumerauth;

import android.content.Context;

import com.dorromex.reporting.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsumerEventWrapper_Factory implements Factory<ConsumerEventWrapper> {
    private final Provider<Context> contextProvider;
    private final Provider<AnalyticsTracker> trackerProvider;

    public ConsumerEventWrapper_Factory(Provider<Context> contextProvider,
            Provider<AnalyticsTracker> trackerProvider) {
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ConsumerEventWrapper get() {
        return new ConsumerEventWrapper(contextProvider.get(), trackerProvider.get());
    }

    public static ConsumerEventWrapper_Factory create(Provider<Context> contextProvider,
            Provider<AnalyticsTracker> trackerProvider) {
        return new ConsumerEventWrapper_Factory(contextProvider, trackerProvider);
    }

    /**
     * Builds the wrapper from values passed directly, without going through the providers; the
     * constructor's null checks still apply.
     */
    public static ConsumerEventWrapper newInstance(Context context, AnalyticsTracker tracker) {
        return new ConsumerEventWrapper(context, tracker);
    }
}
