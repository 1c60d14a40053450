package com.dorromex.tappointauth.application;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.TpEventWrapper;
import com.dorromex.tappointauth.application.async.ApplicationRegistrationAsyncTask;
import com.dorromex.tappointauth.application.model.ApplicationRequestDetailBuilder;
import com.dorromex.tappointauth.connect.AsyncTaskResult;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequestDetailContainer;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.utility.IntentActionBuilder;
import com.dorromex.utility.Parameter;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;
import javax.inject.Provider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor class that controls the application registration work flow
 */
public class ApplicationProcessor {

    /**
     * String to retrieve {@link TapPointError Error} objects
     */
    public static final String EXTRA_TAPPOINT_ERROR = "error";

    /**
     * Suffix of the action broadcast when the application has been successfully registered
     */
    public static final String ACTION_SUFFIX_APPLICATION_REGISTERED_SUCCESS = ".dorromex.sdk.tappointauth.APPLICATION_REGISTERED_SUCCESS";

    /**
     * The server reply holds either a top-level "error" string or a "data" object. "data" must
     * carry the id and token and may carry a "config" object.
     */
    private static final String JSON_NAME_DATA = "data";
    private static final String JSON_NAME_ID = "application_id";
    private static final String JSON_NAME_TOKEN = "application_token";
    private static final String JSON_NAME_ERROR = "error";
    private static final String JSON_NAME_CONFIG = "config";

    /**
     * Code to represent successfully completing the registration process
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    /**
     * Code to represent encountering a failure while carrying out the registration process
     */
    public static final int RESULT_CODE_FAILURE = 2;

    /**
     * This event is sent only after a registration over the network, never when stored credentials
     * are found.
     */
    private static final String ANALYTICS_REGISTRATION_EVENT_NAME = "Application Registered";

    /**
     * This is replaced on each processAppInstance call, and every success or failure of that call
     * goes to it.
     */
    private ResultReceiver mCallbackReceiver;

    @Inject
    ApplicationRequestDetailBuilder mDetailBuilder;
    @Inject
    Provider<ApplicationRegistrationAsyncTask> mTaskProvider;
    @Inject
    Context mContext;
    @Inject
    TpEventWrapper mEventWrapper;

    /**
     * This is set in the constructor after injection, because getConfigManager reads the injected
     * mContext.
     */
    private ConfigManager mConfigManager;

    /**
     * Task object
     */
    protected ApplicationRegistrationAsyncTask mTask;

    /**
     * Sole constructor of class injects the dependencies and sets field values
     */
    public ApplicationProcessor() {
        TpAuthComponent daggerComponent = (TpAuthComponent) DaggerObjectsRepository.getInstance()
                .get(TpAuthModule.GRAPH_KEY);
        // Injection has to come before getConfigManager below, or mContext would still be null.
        daggerComponent.inject(this);
        mConfigManager = getConfigManager();
    }

    /**
     * Entry point for the processor class to start the registration processing. Checks to see if
     * there is any existing registration data. If there is then the current instance of the app
     * class will be considered registered. If no registration data is found then a new registration
     * process will start for the registration data.
     *
     * @param callbackReceiver Object to receive processed result
     */
    public void processAppInstance(ResultReceiver callbackReceiver) {
        Parameter.isNotNull(callbackReceiver, "Callback receiver must not be null");
        mCallbackReceiver = callbackReceiver;
        // A new task is taken on every call because an AsyncTask can be executed only once. It is
        // taken before the branch so cancel() always has the latest one.
        mTask = mTaskProvider.get();
        String storedAppId = mConfigManager.getRegistrationConfig().getApplicationId();
        String storedAppToken = mConfigManager.getRegistrationConfig().getApplicationToken();
        // Both id and token must be stored to skip registration. If either is null, the app
        // registers again from scratch.
        if (storedAppToken != null && storedAppId != null) {
            // Send a success result
            mCallbackReceiver.send(RESULT_CODE_SUCCESS, new Bundle());
            sendSuccessBroadcast();
        } else {
            executeAsyncTask();
        }
    }

    /**
     * Method to cancel any ongoing processing being carried out
     */
    public void cancel() {
        // mTask is null until processAppInstance has run once. A finished task is left alone.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
    }

    /**
     * Executes the ApplicationRegistrationAsyncTask, waits for it and processes its result
     */
    private void executeAsyncTask() {
        // get() blocks the calling thread until doInBackground returns, so the receiver is called
        // before this method returns.
        try {
            // Execute the AsyncTask
            AsyncTaskResult<String> result =
                    mTask.execute(new RequestDetailContainer[]{mDetailBuilder.create()}).get();

            // Get any error
            Exception exception = result.getError();

            // If there was an error
            if (exception != null) {
                // Process the exception as it was an HTTP exception
                processHttpException(exception);

            } else { // Otherwise no error
                // Get the response string
                String response = result.getResult();

                // And process the response
                processResponse(response);
            }
        } catch (InterruptedException ex) {
            // Send a failure result breaking out the message
            String message = "AsyncTask failed with exception: " + ex.getMessage();
            // A failure built from a plain message always carries response code 0.
            sendErrorResponse(message);

        } catch (ExecutionException ex) {
            // Send a failure result breaking out the message
            String message = "AsyncTask failed with exception: " + ex.getMessage();
            // The cause's message, not the wrapper's, is usually the useful one here.
            sendErrorResponse(message);
        }
    }

    /**
     * Method passed an Exception that was caught during the
     * {@link ApplicationRegistrationAsyncTask} process. Create an
     * {@link com.dorromex.tappointauth.connect.TapPointError Error} from the exception and pass it
     * back as a result
     *
     * @param exception Object
     */
    private void processHttpException(Exception exception) {
        // Cast the exception to the expected type
        HttpRequesterException httpException = (HttpRequesterException) exception;
        // Create a TapPointError from the details in the exception
        TapPointError error = new TapPointError(httpException.getMessage(), null, httpException.getErrorResponseCode());
        // Create a Bundle to send back the error
        Bundle bundle = new Bundle();
        // Add the error to the bundle
        bundle.putParcelable(EXTRA_TAPPOINT_ERROR, error);

        // Send back an error result with the error in the Bundle
        mCallbackReceiver.send(RESULT_CODE_FAILURE, bundle);
    }

    /**
     * Processes the passed response string
     *
     * @param response String to process
     */
    private void processResponse(String response) {
        // A missing "data", id or token, or text that is not JSON, ends up in the catch below. The
        // failure message then includes the raw response.
        try {
            // Create a JSON object from the response string
            JSONObject jsonResponse = new JSONObject(response);

            // Create a bundle that will hold any extras sent back
            Bundle resultBundle = new Bundle();

            /* Find out if the response contained an error JSON object. If one exists then we
             * return this within our own error object. */
            if (jsonResponse.has(JSON_NAME_ERROR)) {
                // Send the error
                sendErrorResponse(jsonResponse.getString(JSON_NAME_ERROR));

            } else { // Else no error so process the success data
                // Get out data portion of the JSON response
                JSONObject data = jsonResponse.getJSONObject(JSON_NAME_DATA);

                // Config is saved before the id and token are read. If either is missing, the
                // config update stays even though registration fails.
                processConfig(data);

                // Retrieve the application id and token from the data object
                String applicationId = data.getString(JSON_NAME_ID);
                // The credentials are committed before success is sent, so a later
                // processAppInstance finds them stored and skips the network.
                String applicationToken = data.getString(JSON_NAME_TOKEN);

                // Update the stored config values and commit changes
                mConfigManager.getRegistrationConfigEditor()
                        .setApplicationId(applicationId)
                        .setApplicationToken(applicationToken)
                        .commit();

                // Send the result back using the callback object
                mCallbackReceiver.send(RESULT_CODE_SUCCESS, resultBundle);

                // If we got data back then the process was successful so send success broadcast
                sendSuccessBroadcast();

                // Send out the application registered event
                sendApplicationRegisteredEvent();
            }
        } catch (JSONException ex) {
            // Send a failure result telling the client that there was an error parsing the JSON
            final String errorMessage = "Error parsing JSON string " + response;
            sendErrorResponse(errorMessage);
        }
    }

    /**
     * Given a JSON object containing a data entry extract the config values and dispatch that for
     * saving.
     *
     * @param jsonResponse JSON object
     */
    private void processConfig(JSONObject jsonResponse) {
        // optJSONObject gives null when "config" is absent or not an object, so config is
        // optional.
        JSONObject configData = jsonResponse.optJSONObject(JSON_NAME_CONFIG);
        if (configData != null) {
            mConfigManager.updateConfigFromResponse(configData);
        }
    }

    /**
     * Called if the application register process was considered successful. Sends an event to an
     * analytics tracker notifying that the current app instance was successfully registered.
     */
    private void sendApplicationRegisteredEvent() {
        // The event name is fixed and the context is passed on to the tracker.
        mEventWrapper.sendApplicationRegistrationEvent(mContext, ANALYTICS_REGISTRATION_EVENT_NAME);
    }

    /**
     * Sends out an error result to the callback receiver after creating a {@link TapPointError
     * Error} from a passed string message
     *
     * @param message String representing the error message
     */
    private void sendErrorResponse(String message) {
        // Create an error from the error string
        TapPointError error = new TapPointError(message, null, 0);
        // Create a Bundle to send back the error
        Bundle bundle = new Bundle();
        // Add the error to the bundle
        bundle.putParcelable(EXTRA_TAPPOINT_ERROR, error);

        // Use the callback provided to send back the result with Error attached
        mCallbackReceiver.send(RESULT_CODE_FAILURE, bundle);
    }

    /**
     * Sends out a broadcast sending out the success code to all listeners. Should be called when a
     * success has been processed.
     */
    private void sendSuccessBroadcast() {
        // The action is built from the context plus the suffix. Listeners must build the same
        // action to receive it. The intent carries no extras.
        String action = IntentActionBuilder.buildAction(mContext, ACTION_SUFFIX_APPLICATION_REGISTERED_SUCCESS);
        Intent intent = new Intent(action);
        mContext.sendBroadcast(intent);
    }

    /**
     * Method to retrieve the config manager.
     *
     * @return ConfigManager
     */
    protected ConfigManager getConfigManager() {
        // This is called from the constructor, so an override runs before any subclass fields are
        // initialised.
        return Config.getConfigManager(mContext);
    }
}
