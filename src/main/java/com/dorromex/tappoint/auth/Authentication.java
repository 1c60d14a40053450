/*
 * Builds the one AuthManagerImpl for the process on the first request and returns it on every
 * later call. The auth state and registration modules come from a factory that shares a
 * single-thread executor and a component initialiser, both on the application context. The geo
 * module and the config manager come from their own factories.
 */
package com.dorromex.tappoint.auth;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.internal.auth.module.AuthModuleFactory;
import com.dorromex.tappoint.internal.component.ComponentModuleFactory;
import com.dorromex.tappoint.internal.geo.module.GeoModuleFactory;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Authentication {

    /**
     * Tasks that the auth modules submit here run one at a time, in the order they were submitted.
     */
    private static final Executor AUTHENTICATION_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ComponentModuleFactory COMPONENT_MODULE_FACTORY = new ComponentModuleFactory();

    private static AuthManager sAuthManager;

    private Authentication() {}

    public static AuthManager getAuthManager(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        Logger.createLogger(context);

        synchronized (Authentication.class) {
            if (sAuthManager == null) {
                // The application context is used rather than the caller's, so the long-lived
                // shared modules do not keep an activity alive.
                Context applicationContext = context.getApplicationContext();

                AuthModuleFactory authModuleFactory
                        = new AuthModuleFactory(AUTHENTICATION_EXECUTOR,
                                                applicationContext,
                                                COMPONENT_MODULE_FACTORY.getInitialiser(applicationContext));

                GeoModuleFactory geoModuleFactory = new GeoModuleFactory(applicationContext);

                sAuthManager = new AuthManagerImpl(authModuleFactory.getAuthStateModule(),
                                authModuleFactory.getAppRegistrationModule(),
                                authModuleFactory.getConsumerRegistrationModule(),
                                geoModuleFactory.getGeoModule(),
                                Config.getConfigManager(context));
            }
        }

        return sAuthManager;
    }
}
