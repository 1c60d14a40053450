package com.dorromex.tappoint.reporting;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.internal.auth.module.AuthModuleFactory;
import com.dorromex.tappoint.internal.component.AnalyticsReportingLibraryFactory;
import com.dorromex.tappoint.internal.component.ComponentModuleFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.reporting.module.AnalyticsReportingModuleFactory;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** {@link Reporting} is a utility class which is used for accessing a {@link ReportingManager}. */
public final class Reporting {

    /**
     * Executor used to thread all auth calls.
     */
    private static final Executor REPORTING_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Module factory used for returning the {@link Initialiser} object.
     */
    private static final ComponentModuleFactory COMPONENT_MODULE_FACTORY =
            new ComponentModuleFactory();

    /**
     * Lazily created shared instance of the {@link ReportingManager}.
     */
    private static ReportingManager sReportingManager;

    /**
     * Finalised constructor.
     */
    private Reporting() {
        // Deliberately blank.
    }

    /**
     * Returns the shared implementation of the {@link ReportingManager} interface, creating it
     * on first use.
     *
     * @param context The context relating to the calling Activity.
     * @return The instance of the ReportingManager.
     */
    public static synchronized ReportingManager getReportingManager(final Context context) {

        Parameter.isNotNull(context, "Parameter context must not be null.");

        // Created once. Later calls return the same instance whatever context they pass.
        if (sReportingManager == null){
            // The application context is kept rather than the caller's, so the long-lived shared
            // instance doesn't hold on to an Activity.
            final Context appContext = context.getApplicationContext();

            final Initialiser componentInitialiser = COMPONENT_MODULE_FACTORY
                    .getInitialiser(appContext);

            // The auth module gets the single-thread reporting executor. Anything it submits there
            // runs one task at a time, in submission order.
            final AuthModuleFactory authModuleFactory = new AuthModuleFactory(REPORTING_EXECUTOR,
                    appContext, componentInitialiser);

            final AnalyticsReportingLibraryFactory analyticsReportingLibraryFactory
                    = new AnalyticsReportingLibraryFactory(appContext, componentInitialiser);

            final AnalyticsReportingModuleFactory analyticsReportingModuleFactory
                    = new AnalyticsReportingModuleFactory(analyticsReportingLibraryFactory,
                    appContext, componentInitialiser);

            final ConfigManager configManager = Config.getConfigManager(context);

            // All modules are built from the same app context and initialiser. The manager is
            // assigned only after every dependency exists, so a failure part-way leaves the field
            // null and the next call retries.
            sReportingManager = new AnalyticsReportingManagerImpl(
                    authModuleFactory.getAuthStateModule(),
                    analyticsReportingModuleFactory.getTriggerReportingEventBuilderModule(),
                    analyticsReportingModuleFactory.getReportingModule(), configManager);
        }

        return sReportingManager;
    }
}
