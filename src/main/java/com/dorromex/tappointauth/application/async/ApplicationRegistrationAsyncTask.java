package com.dorromex.tappointauth.application.async;

import android.os.AsyncTask;

import com.dorromex.tappointauth.connect.AsyncTaskResult;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequestDetailContainer;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import javax.inject.Inject;

/**
 * AsyncTask that will carry out the registration of the app instance.
 */
public class ApplicationRegistrationAsyncTask extends AsyncTask<RequestDetailContainer, Void, AsyncTaskResult<String>> {

    /**
     * This field is package-private so the injector in the same package can set it.
     */
    @Inject
    RequesterWrapper mConnection;

    @Inject
    ApplicationRegistrationAsyncTask() {
    }

    /**
     * Only params[0] is read. An HttpRequesterException is returned inside the result instead of
     * thrown, so the caller must check getError().
     */
    @Override
    protected AsyncTaskResult<String> doInBackground(RequestDetailContainer... params) {
        // Create a null result
        AsyncTaskResult<String> result = null;

        try {
            // Perform a post using the given parameters and get the returned response string
            String response = mConnection.post(params[0].getUri(), params[0].getParameters());

            // Set the result
            result = new AsyncTaskResult<String>(response);

        } catch (HttpRequesterException ex) {
            // As there was an error return the exception inside an AsyncTaskResult
            result = new AsyncTaskResult<String>(ex);
        }

        // And return the result
        return result;
    }
}
