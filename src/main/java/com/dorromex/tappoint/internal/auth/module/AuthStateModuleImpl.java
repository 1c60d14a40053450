/*
 * Loads the authentication state off the main thread and starts initialising the TapPoint auth
 * library when the user turns out to be authenticated. Each request builds a new AuthAsyncTask
 * from the factory, runs it on the shared executor with an optional application name, and wraps
 * the caller's listener in InitialisingAuthListener. When the task finishes, the wrapper may start
 * initialisation with the saved application name and then forwards the same AuthDetails to the
 * caller.
 */
package com.dorromex.tappoint.internal.auth.module;

import android.content.Context;

import com.dorromex.config.AuthDetails;
import com.dorromex.tappoint.internal.component.InitialisationChecker;
import com.dorromex.tappoint.internal.component.Initialiser;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;

class AuthStateModuleImpl implements AuthStateModule {

    private AuthStateChecker mAuthStateChecker;
    private Executor mExecutor;
    private AuthAsyncTaskFactory mAuthenticationAsyncFactory;
    private Initialiser mInitialiser;
    private Context mContext;

    public AuthStateModuleImpl(AuthAsyncTaskFactory authenticationAsyncFactory, Executor executor, AuthStateChecker authStateChecker, Initialiser initialiser, Context context) {
        Parameter.isNotNull(authenticationAsyncFactory, "Parameter factory must not be null.");
        Parameter.isNotNull(executor, "Parameter executor must not be null.");
        Parameter.isNotNull(authStateChecker, "Parameter stateChecker must not be null.");
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");
        mContext = context;
        mInitialiser = initialiser;
        mAuthenticationAsyncFactory = authenticationAsyncFactory;
        mExecutor = executor;
        mAuthStateChecker = authStateChecker;
    }

    /**
     * See {@link AuthStateModule#getAuthState(String, AuthStateListener)}
     */
    @Override
    public void getAuthState(String appName, AuthStateListener listener) {
        // A new task is needed for every request because an AsyncTask instance can be executed
        // only once.
        AuthAsyncTask task = mAuthenticationAsyncFactory.createAuthenticationTask(mAuthStateChecker, new InitialisingAuthListener(mContext, mInitialiser, listener));
        // A null appName is not rejected here; it takes the same no-name path as the
        // single-argument overload.
        executeTask(task, appName);
    }

    /**
     * See {@link AuthStateModule#getAuthState(AuthStateListener)}
     */
    @Override
    public void getAuthState(AuthStateListener listener) {
        AuthAsyncTask task = mAuthenticationAsyncFactory.createAuthenticationTask(mAuthStateChecker, new InitialisingAuthListener(mContext, mInitialiser, listener));
        // The null String becomes a one-element array holding null, which AuthAsyncTask treats as
        // no name and answers with getAuthDetails. This path therefore never yields
        // AUTHENTICATED_WITH_DIFFERENT_APP_NAME.
        executeTask(task, null);
    }

    /**
     * Subclasses can override this to change how tasks are started, because both getAuthState
     * overloads go through it.
     */
    protected void executeTask(AuthAsyncTask task, String appName) {
        task.executeOnExecutor(mExecutor, appName);
    }

    /**
     * Listener for the auth state check. See {@link AuthStateListener}.
     * This implementation of the inner AuthStateListener performs a check for
     * initialisation state. The TPTA is functional upon initialisation, which
     * is provided by the Initialiser class.
     */
    static class InitialisingAuthListener implements AuthStateListener {

        private Initialiser mInitialiser;
        private Context mContext;
        private AuthStateListener mListener;

        InitialisingAuthListener(Context context, Initialiser initialiser, AuthStateListener listener) {
            Parameter.isNotNull(context, "Parameter context must not be null.");
            Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");
            Parameter.isNotNull(listener, "Parameter listener must not be null.");

            mContext = context;
            mInitialiser = initialiser;
            mListener = listener;
        }

        /**
         * Called from AuthAsyncTask.onPostExecute, so it runs on the main thread.
         */
        @Override
        public void onAuthenticationStateLoaded(AuthDetails authDetails) {
            // Only AUTHENTICATED can start initialisation. NOT_AUTHENTICATED and
            // AUTHENTICATED_WITH_DIFFERENT_APP_NAME pass straight through to the caller.
            if (requiresInitialisation(authDetails.getAuthState())) {
                // Uses the saved application name carried in the details, not the name the caller
                // asked about.
                mInitialiser.initialiseTpAuth(mContext, authDetails.getAppName());
            }
            // The caller is notified in every case, after any initialisation has been requested.
            mListener.onAuthenticationStateLoaded(authDetails);
        }

        /**
         * Checks whether the TappointAuth library still has to be initialised.
         *
         * @return True if the user is authenticated and the TPTA library
         * has not been initialised yet, false otherwise.
         */
        private boolean requiresInitialisation(AuthState authState) {
            // The initialisation check stops a repeated query from initialising the library a
            // second time.
            return authState == AuthState.AUTHENTICATED &&
                    !InitialisationChecker.isTpAuthInitialised();
        }
    }
}
