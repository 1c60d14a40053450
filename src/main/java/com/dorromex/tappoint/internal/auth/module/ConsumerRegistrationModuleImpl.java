/*
 * Starts anonymous consumer registration through an AsyncConsumerController and turns the
 * controller's numeric result codes into listener calls. registerAnonymousConsumer validates its
 * input and fails immediately with NO_INTERNET when offline. Otherwise it builds a controller
 * around a ConsumerRegistrationReceiver and executes it in register mode, and the receiver reports
 * success or one of two ApiError failures on the main thread. Unlike application registration,
 * this path saves nothing to the config.
 */
package com.dorromex.tappoint.internal.auth.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.dorromex.consumerauth.async.AsyncConsumerController;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.internal.component.ConsumerAuthFactory;
import com.dorromex.tappoint.internal.util.ConnectivityUtil;
import com.dorromex.utility.Parameter;

/**
 * Manages the Consumer registration process
 */
class ConsumerRegistrationModuleImpl implements ConsumerRegistrationModule {

    private Context mContext;
    private ConsumerAuthFactory mConsumerAuthFactory;
    private ConnectivityUtil mConnectivityUtil;

    public ConsumerRegistrationModuleImpl(Context context, ConsumerAuthFactory consumerAuthFactory, ConnectivityUtil connectivityUtil) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(consumerAuthFactory, "Parameter consumerAuthFactory must not be null.");
        Parameter.isNotNull(connectivityUtil, "Parameter connectivityUtil must not be null.");

        mContext = context;
        mConsumerAuthFactory = consumerAuthFactory;
        mConnectivityUtil = connectivityUtil;
    }

    /**
     * See {@link ConsumerRegistrationModule#registerAnonymousConsumer(String, ConsumerRegistrationListener)}
     */
    @Override
    public void registerAnonymousConsumer(String applicationName, ConsumerRegistrationListener listener) {
        Parameter.isNotNullOrEmpty(applicationName, "Parameter applicationName must not be null or empty.");
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // When offline, the listener is called synchronously on the caller's thread and no
        // controller is created.
        if (mConnectivityUtil.isNetworkAvailable(mContext)) {
            // The receiver is handed to the controller when it is built, so the controller decides
            // when results are delivered.
            AsyncConsumerController consumerController = mConsumerAuthFactory.getAsyncConsumerController(
                    mContext, applicationName, new ConsumerRegistrationReceiver(listener));
            // mode 2: anonymous consumer registration
            executeConsumerController(consumerController, AsyncConsumerController.MODE_REGISTER);
        } else {
            listener.onConsumerRegistrationFailure(ApiError.NO_INTERNET);
        }
    }

    /**
     * Package-private and overridable within the package; every online registration passes through
     * it with the mode chosen by the caller.
     */
    void executeConsumerController(AsyncConsumerController consumerController, int mode) {
        consumerController.execute(mode);
    }

    /**
     * Callback class to receive the asynchronous result of the Consumer registration processing
     */
    static class ConsumerRegistrationReceiver extends ResultReceiver {

        private ConsumerRegistrationListener mListener;

        public ConsumerRegistrationReceiver(ConsumerRegistrationListener listener) {
            // Binding the handler to the main looper makes onReceiveResult run on the main thread.
            super(new Handler(Looper.getMainLooper()));

            Parameter.isNotNull(listener, "Parameter listener must not be null.");

            mListener = listener;
        }

        /**
         * The bundle is ignored and only the code decides the outcome, so no error detail from the
         * controller reaches the listener.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // result code 1: success, 4: bad server response
            if(resultCode == 1){
                mListener.onConsumerRegistrationSuccess();
            } else if (resultCode == 4) {
                mListener.onConsumerRegistrationFailure(ApiError.INVALID_SERVER_RESPONSE);
            }else{
                // Unknown result code
                mListener.onConsumerRegistrationFailure(ApiError.UNEXPECTED_INTERNAL_ERROR);
            }
        }
    }
}
