/*
 * AsyncTask that calls processAppInstance on the stored ApplicationProcessor on the background
 * thread, passing it the first receiver given to execute.
 */
package com.dorromex.tappoint.internal.component;

import android.os.AsyncTask;
import android.os.ResultReceiver;

import com.dorromex.tappointauth.application.ApplicationProcessor;
import com.dorromex.utility.Parameter;

/**
 * Runs the application registration of an {@link ApplicationProcessor} off the main thread. The outcome reaches the
 * receiver handed to execute.
 */
public class AsyncApplicationProcessor extends AsyncTask<ResultReceiver, Void, Void> {

    private final ApplicationProcessor mApplicationProcessor;

    public AsyncApplicationProcessor(ApplicationProcessor applicationProcessor) {
        Parameter.isNotNull(applicationProcessor, "Parameter applicationProcessor must not be null.");
        mApplicationProcessor = applicationProcessor;
    }

    @Override
    protected Void doInBackground(ResultReceiver... receivers) {
        // Only receivers[0] is used: execute must get at least one receiver or this throws
        // ArrayIndexOutOfBoundsException, and any further receivers are ignored.
        mApplicationProcessor.processAppInstance(receivers[0]);
        return null;
    }
}
