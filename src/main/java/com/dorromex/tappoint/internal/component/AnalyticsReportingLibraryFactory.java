/*
 * Hands out a new AnalyticsReportingWrapper over the stored context each time it is asked, after
 * checking whether reporting is set up.
 */
package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.tappoint.internal.reporting.module.AnalyticsReportingWrapper;
import com.dorromex.utility.Parameter;

/**
 * Creates the wrapper the public reporting API sends its events through, initialising reporting first when needed.
 */
public class AnalyticsReportingLibraryFactory {

    private Context mContext;
    private Initialiser mInitialiser;

    public AnalyticsReportingLibraryFactory(Context context, Initialiser initialiser) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        mContext = context;
        mInitialiser = initialiser;
    }

    public AnalyticsReportingWrapper getAnalyticsWrapper() {
        // The check runs on every call, so the initialiser runs only while reporting is not yet
        // initialised, and always before the wrapper that needs it is built.
        if (!InitialisationChecker.isReportingInitialised()) {
            mInitialiser.initialiseReporting(mContext);
        }
        return new AnalyticsReportingWrapper(mContext);
    }
}
