package com.dorromex.tappoint.internal.auth.module;

import android.os.AsyncTask;

import com.dorromex.config.AuthDetails;
import com.dorromex.utility.Parameter;

/**
 * Loads the data required to determine the authentication state on a background thread.
 */
public class AuthAsyncTask extends AsyncTask<String, Void, AuthDetails> {

    private AuthStateListener mListener;
    private final AuthStateChecker mAuthStateChecker;

    public AuthAsyncTask(AuthStateChecker authStateChecker, AuthStateListener authStateListener) {
        Parameter.isNotNull(authStateChecker, "Parameter authStateChecker must not be null.");
        Parameter.isNotNull(authStateListener, "Parameter listener must not be null.");

        mAuthStateChecker = authStateChecker;
        mListener = authStateListener;
    }

    @Override
    protected AuthDetails doInBackground(String... data) {
        AuthDetails authDetails = null;

        // A null array, an empty array or a null first element all take the saved-details path.
        // Only data[0] is read, and any extra arguments are ignored.
        if (data == null || data.length <= 0 || data[0] == null) {
            // no app name provided, just return the app name saved in config Manager
            authDetails = mAuthStateChecker.getAuthDetails();
        } else {
            // check if the app name matches the saved app name, then return the app name and
            // authentication state
            authDetails = mAuthStateChecker.getAuthDetailsForAppName(data[0]);
        }

        return authDetails;
    }

    @Override
    protected void onPostExecute(AuthDetails authDetails) {
        super.onPostExecute(authDetails);
        // This runs on the main thread and passes on whatever the checker returned.
        mListener.onAuthenticationStateLoaded(authDetails);
    }
}
