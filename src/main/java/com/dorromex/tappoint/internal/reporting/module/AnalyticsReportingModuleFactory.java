/*
 * Builds the two reporting modules from the collaborators stored by the constructor: an event
 * factory module given the context, the initialiser and a new AnalyticsEventBuilderFactory, and a
 * reporting module that sends through the AnalyticsReportingLibraryFactory.
 */
package com.dorromex.tappoint.internal.reporting.module;

import android.content.Context;

import com.dorromex.reporting.model.AnalyticsEventBuilderFactory;
import com.dorromex.tappoint.internal.component.AnalyticsReportingLibraryFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.utility.Parameter;

/**
 * Creates the modules the public reporting API builds and sends its events with.
 */
public class AnalyticsReportingModuleFactory {

    private AnalyticsReportingLibraryFactory mLibraryFactory;
    private Context mContext;
    private Initialiser mInitialiser;

    public AnalyticsReportingModuleFactory(AnalyticsReportingLibraryFactory libraryFactory, Context context,
                                           Initialiser initialiser) {
        Parameter.isNotNull(libraryFactory, "Parameter libraryFactory must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mLibraryFactory = libraryFactory;
        mContext = context;
        mInitialiser = initialiser;
    }

    public TriggerReportingEventFactoryModule getTriggerReportingEventBuilderModule() {
        // A new module and a new builder factory are created on every call, so neither is shared
        // between calls.
        return new TriggerReportingEventFactoryModuleImpl(mContext, mInitialiser, new AnalyticsEventBuilderFactory());
    }

    public ReportingModule getReportingModule() {
        // Every reporting module made here shares the one library factory, which sets up reporting
        // lazily when a wrapper is requested.
        return new AnalyticsReportingModuleImpl(mLibraryFactory);
    }
}
