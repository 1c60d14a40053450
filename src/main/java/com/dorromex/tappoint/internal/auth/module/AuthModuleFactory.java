/*
 * Builds the three auth modules, wiring each with the executor, context and initialiser given at
 * construction plus freshly created helpers. Every getter call returns a new module with new
 * helper objects. Only the executor, context and initialiser are shared across modules, and each
 * config manager is obtained from Config.getConfigManager for the stored context.
 */
package com.dorromex.tappoint.internal.auth.module;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.internal.component.ConsumerAuthFactory;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.tappoint.internal.component.TpAuthFactory;
import com.dorromex.tappoint.internal.util.ConnectivityUtil;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;

/**
 * Factory class for obtaining Auth module instances
 */
public class AuthModuleFactory {

    private Context mContext;
    private Executor mExecutor;
    private Initialiser mInitialiser;

    /**
     * The same executor is handed to both the application registration module and the auth-state
     * module, so their background tasks share it.
     */
    public AuthModuleFactory(Executor executor, Context context, Initialiser initialiser) {
        Parameter.isNotNull(executor, "Parameter executor must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mExecutor = executor;
        mContext = context;
        mInitialiser = initialiser;
    }

    public ApplicationRegistrationModule getAppRegistrationModule() {
        return new ApplicationRegistrationModuleImpl(
                mContext,
                getTpAuthFactory(),
                mExecutor,
                getErrorInterpreter(),
                getConnectivityUtil(),
                getConfigManager());
    }

    /**
     * Unlike the other two modules, consumer registration receives no executor here, because its
     * controller is started through its own execute call.
     */
    public ConsumerRegistrationModule getConsumerRegistrationModule() {
        return new ConsumerRegistrationModuleImpl(
                mContext,
                getConsumerAuthFactory(),
                getConnectivityUtil());
    }

    /**
     * The initialiser goes straight to the auth-state module so that an AUTHENTICATED result can
     * start library initialisation once the state is loaded.
     */
    public AuthStateModule getAuthStateModule() {
        return new AuthStateModuleImpl(
                getAuthAsyncTaskFactory(),
                mExecutor,
                getAuthStateChecker(),
                mInitialiser,
                mContext);
    }

    private ApplicationRegistrationErrorInterpreter getErrorInterpreter() {
        return new ApplicationRegistrationErrorInterpreter();
    }

    private ConsumerAuthFactory getConsumerAuthFactory() {
        return new ConsumerAuthFactory(mInitialiser);
    }

    private TpAuthFactory getTpAuthFactory() {
        return new TpAuthFactory(mInitialiser);
    }

    /**
     * The checker reads the registration config through a manager obtained the same way as the one
     * given to the registration module, which writes the application name after a successful
     * registration.
     */
    private AuthStateChecker getAuthStateChecker() {
        ConfigManager configManager = getConfigManager();
        return new AuthStateChecker(configManager);
    }

    private AuthAsyncTaskFactory getAuthAsyncTaskFactory() {
        return new AuthAsyncTaskFactory();
    }

    private ConnectivityUtil getConnectivityUtil() {
        return new ConnectivityUtil();
    }

    private ConfigManager getConfigManager() {
        return Config.getConfigManager(mContext);
    }

}
