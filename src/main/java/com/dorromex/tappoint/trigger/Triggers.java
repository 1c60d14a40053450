/*
 * Lazily builds and caches the single TriggersManager for the process. It wires the auth and sync
 * module factories around the application context, a shared initialiser and one single-thread
 * executor. Only the first call's context is used, and later calls return the cached manager.
 */
package com.dorromex.tappoint.trigger;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.tappoint.internal.auth.module.AuthModuleFactory;
import com.dorromex.tappoint.internal.component.ComponentModuleFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.sync.module.SyncModuleFactory;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Entry point of the trigger monitoring: holds the process's one {@link TriggersManager}.
 */
public final class Triggers
{
    /**
     * Both module factories share this executor, so the work they submit to it runs one task at a
     * time in submission order.
     */
    private static final Executor TRIGGERS_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final ComponentModuleFactory COMPONENT_MODULE_FACTORY = new ComponentModuleFactory();

    private static TriggersManager sTriggersManager;

    private Triggers()
    {
    }

    /**
     * @param context A context of the host application.
     * @return The triggers manager, built on the first call.
     */
    @NonNull
    public static TriggersManager getTriggersManager(@NonNull final Context context)
    {
        Parameter.isNotNull(context, "Parameter context cannot be null.");

        // The whole check-and-build runs under the class lock, so concurrent first calls build
        // only one manager.
        synchronized (Triggers.class)
        {
            if (null == sTriggersManager)
            {
                // The application context is kept rather than the caller's, so a passed Activity
                // is not held for the life of the process.
                final Context applicationContext = context.getApplicationContext();
                final Initialiser initialiser = COMPONENT_MODULE_FACTORY.getInitialiser(applicationContext);

                final AuthModuleFactory authModuleFactory =
                        new AuthModuleFactory(TRIGGERS_EXECUTOR, applicationContext, initialiser);
                final SyncModuleFactory syncModuleFactory =
                        new SyncModuleFactory(TRIGGERS_EXECUTOR, applicationContext, initialiser);

                sTriggersManager = new TriggersManagerImpl(authModuleFactory.getAuthStateModule(),
                        syncModuleFactory.getBleScanningControlModule());
            }
        }

        return sTriggersManager;
    }
}
