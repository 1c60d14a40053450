package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.tappointauth.application.ApplicationProcessor;
import com.dorromex.utility.Parameter;

/**
 * The factory for obtaining an instance of {@link ApplicationProcessor} and
 * {@link AsyncApplicationProcessor}.
 */
public class TpAuthFactory {

    /** {@link Initialiser} instance used to initialise the modules. */
    private Initialiser mInitialiser;

    /**
     * Constructor.
     * 
     * @param initialiser the {@link Initialiser} used to initialise the
     *            {@link ApplicationProcessor}.
     */
    public TpAuthFactory(Initialiser initialiser) {
        // The initialiser is required because every processor request may need to bring up TpAuth
        // first.
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        mInitialiser = initialiser;
    }

    /**
     * Function used to get an instance of {@link AsyncApplicationProcessor}.
     * 
     * @param context The context associated with this application.
     * @param applicationName The name of this application.
     * @return A {@link AsyncApplicationProcessor} instance used to authenticate and get a list of
     *         applications associated with this consumer.
     */
    public AsyncApplicationProcessor getAsyncApplicationProcessor(Context context,
            String applicationName) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNullOrEmpty(applicationName,
                "Parameter applicationName must not be null or empty.");

        // Check if the TpAuth module has been initialised so that we don't try to
        // initialise it more than once.
        if (!InitialisationChecker.isTpAuthInitialised()) {
            // This also initialises Reporting if it is not yet up.
            mInitialiser.initialiseTpAuth(context, applicationName);
        }

        // Nothing is cached; each call returns a new processor and a new wrapper.
        return new AsyncApplicationProcessor(createApplicationProcessor());
    }

    /**
     * Convenience method for the unit tests to override and verify calls made to generate the
     * {@link ApplicationProcessor}.
     * 
     * @return an instance of {@link ApplicationProcessor}.
     */
    ApplicationProcessor createApplicationProcessor() {
        // This is package-private and overridable, so a subclass in the same package can replace
        // the created processor.
        return new ApplicationProcessor();
    }
}
