package com.dorromex.tappoint.sync;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.config.Config;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.tappoint.internal.auth.module.AuthModuleFactory;
import com.dorromex.tappoint.internal.component.ComponentModuleFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.sync.module.SyncModuleFactory;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Pulls down new configurations from the cloud, and updates configs stored on-device.
 *
 * Synchronisation controls the connection to the cloud and updates
 * triggers to monitor for. This is done when authenticated with TapPoint.
 *
 * Look at {@link #getSyncManager(Context)} to get started.
 */
public final class Synchronisation
{
    /**
     * An executor to spawn background tasks from.
     */
    private static final Executor SYNCHRONISATION_EXECUTOR   = Executors.newSingleThreadExecutor();

    /**
     * The component module factory.
     */
    private static final ComponentModuleFactory COMPONENT_MODULE_FACTORY = new ComponentModuleFactory();

    /**
     * The synchronisation manager instance.
     */
    private static SyncManager sSynchronisationManager;

    /**
     * Private constructor.
     */
    private Synchronisation()
    {
    }

    /**
     * @param context A non-null {@link Context} reference.
     *
     * @return the singleton instance of {@link SyncManager}.
     */
    @NonNull
    public static SyncManager getSyncManager(@NonNull final Context context)
    {
        Parameter.isNotNull(
                context,
                "Parameter context cannot be null.");

        // Class-level lock, so concurrent first calls build only one manager. Later calls return
        // that same instance whatever context they pass.
        synchronized (Synchronisation.class)
        {
            if (null == sSynchronisationManager)
            {
                // The singleton keeps the application context rather than the caller's, so it does
                // not hold an Activity alive.
                final Context applicationContext = context.getApplicationContext();

                final Initialiser initialiser = COMPONENT_MODULE_FACTORY.getInitialiser(applicationContext);

                // Both factories get the same executor and initialiser, so auth and sync work
                // share one background thread.
                final AuthModuleFactory
                        authModuleFactory =
                        new AuthModuleFactory(SYNCHRONISATION_EXECUTOR, applicationContext, initialiser);
                final SyncModuleFactory syncModuleFactory = new SyncModuleFactory(SYNCHRONISATION_EXECUTOR,
                                                                                  applicationContext,
                                                                                  initialiser);

                sSynchronisationManager = new SyncManagerImpl(
                        authModuleFactory.getAuthStateModule(),
                        syncModuleFactory.getSyncControlModule(),
                        AnalyticsTracker.getInstance(),
                        Config.getConfigManager(context),
                        syncModuleFactory.getTimeHelper(),
                        applicationContext);
            }
        }

        return sSynchronisationManager;
    }
}
