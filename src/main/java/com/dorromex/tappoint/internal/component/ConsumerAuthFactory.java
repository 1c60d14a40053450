/*
 * Builds an AsyncConsumerController for a result receiver, first initialising the consumer
 * component with the application name when InitialisationChecker reports it is not yet set up.
 */
package com.dorromex.tappoint.internal.component;

import android.content.Context;
import android.os.ResultReceiver;

import com.dorromex.consumerauth.async.AsyncConsumerController;
import com.dorromex.utility.Parameter;

import java.util.HashMap;

/**
 * Creates the controllers of the consumer requests, initialising the consumer component first when needed.
 */
public class ConsumerAuthFactory {

    private Initialiser mInitialiser;

    public ConsumerAuthFactory(Initialiser initialiser) {
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        mInitialiser = initialiser;
    }

    /**
     * @param context         The application context.
     * @param applicationName The application name.
     * @param receiver        The receiver of the request's result.
     * @return A controller for an anonymous consumer, not yet executed.
     */
    public AsyncConsumerController getAsyncConsumerController(Context context, String applicationName,
            ResultReceiver receiver) {
        // All three arguments are checked before initialisation is attempted.
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNullOrEmpty(applicationName, "Parameter applicationName must not be null or empty.");
        Parameter.isNotNull(receiver, "Parameter receiver must not be null.");

        // The check runs on every call, and the application name reaches the initialiser only when
        // the checker reports the component as not initialised.
        if (!InitialisationChecker.isConsumerAuthInitialised()) {
            mInitialiser.initialiseConsumerAuth(context, applicationName);
        }

        // Each controller gets its own new, empty parameter map.
        return new AsyncConsumerController(new HashMap<String, String>(), receiver);
    }
}
