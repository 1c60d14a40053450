package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.utility.Parameter;

/**
 * This is a factory to retrieve implementations of modules with different internal components.
 * 
 */
public class ComponentModuleFactory {

    /**
     * Function used to get an instance of the {@link Initialiser}.
     * 
     * @param context The context of this application.
     * @return An instance of {@link Initialiser} used to initialise components.
     */
    public Initialiser getInitialiser(Context context) {
        // Each call builds a new InitialiserImpl. Its lock is per instance, but all instances
        // share the single provider and its initializers.
        Parameter.isNotNull(context, "Parameter applicationContext must not be null.");

        // Always use the internal implementation.
        return new InitialiserImpl(ComponentInitializerProviderImpl.getInstance(),
                Config.getConfigManager(context));
    }
}
