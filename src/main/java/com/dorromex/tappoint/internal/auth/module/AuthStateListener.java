package com.dorromex.tappoint.internal.auth.module;

import com.dorromex.config.AuthDetails;

/**
 * Receives the loaded auth details from AuthAsyncTask's onPostExecute.
 */
public interface AuthStateListener {

    /**
     * Called when the authentication state is available.
     */
    void onAuthenticationStateLoaded(AuthDetails authDetails);
}
