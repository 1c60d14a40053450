/*
 * Starts an asynchronous TapPoint application registration and reports its outcome to a caller's
 * listener. registerApplication checks its arguments and network availability, fails at once with
 * NO_INTERNET when offline, and otherwise gets an AsyncApplicationProcessor from the TpAuthFactory
 * and runs it on the injected executor. The processor reports back through
 * ApplicationRegistrationReceiver, which is bound to the main looper, so results arrive on the
 * main thread. On success the receiver stores the registered name through the ConfigManager before
 * telling the listener. On failure it turns the reported TapPointError into an ApiError through
 * the error interpreter.
 */
package com.dorromex.tappoint.internal.auth.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.internal.component.AsyncApplicationProcessor;
import com.dorromex.tappoint.internal.component.TpAuthFactory;
import com.dorromex.tappoint.internal.util.ConnectivityUtil;
import com.dorromex.tappointauth.application.ApplicationProcessor;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;

/**
 * Manages the TapPoint application registration process.
 */
class ApplicationRegistrationModuleImpl implements ApplicationRegistrationModule {

    private Context mContext;
    private TpAuthFactory mAuthFactory;
    private Executor mExecutor;
    private ApplicationRegistrationErrorInterpreter mErrorInterpreter;
    private ConnectivityUtil mConnectivityUtil;
    private ConfigManager mConfigManager;

    /**
     * Every collaborator is checked up front and kept for the life of the module. The executor
     * runs every registration task, and the config manager and interpreter are shared by every
     * receiver this module creates.
     */
    ApplicationRegistrationModuleImpl(Context context, TpAuthFactory authFactory, Executor
            executor, ApplicationRegistrationErrorInterpreter errorInterpreter, ConnectivityUtil
            connectivityUtil, ConfigManager configManager) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(authFactory, "Parameter authFactory must not be null.");
        Parameter.isNotNull(executor, "Parameter executor must not be null.");
        Parameter.isNotNull(errorInterpreter, "Parameter errorInterpreter must not be null.");
        Parameter.isNotNull(connectivityUtil, "Parameter connectivityUtil must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        mErrorInterpreter = errorInterpreter;
        mContext = context;
        mAuthFactory = authFactory;
        mExecutor = executor;
        mConnectivityUtil = connectivityUtil;
        mConfigManager = configManager;
    }

    /**
     * See {@link ApplicationRegistrationModule#registerApplication(String,
     * ApplicationRegistrationListener)}.
     */
    @Override
    public void registerApplication(String applicationName, ApplicationRegistrationListener listener) {
        Parameter.isNotNullOrEmpty(applicationName, "Parameter applicationName must not be null or empty.");
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // The offline case never reaches the executor. The listener is called synchronously on the
        // caller's thread, whereas an online attempt reports later on the main thread.
        if (mConnectivityUtil.isNetworkAvailable(mContext)) {
            // A new processor is requested for each call and bound to this application name. The
            // receiver gets the same name so it can save it once the processor reports success.
            AsyncApplicationProcessor asyncApplicationProcessor = mAuthFactory
                    .getAsyncApplicationProcessor(mContext, applicationName);
            executeTask(asyncApplicationProcessor, new ApplicationRegistrationReceiver(listener,
                    mConfigManager, mErrorInterpreter, applicationName));
        } else {
            listener.onApplicationRegistrationFailure(ApiError.NO_INTERNET);
        }
    }

    /**
     * Subclasses can override this to change how the processor is started, because
     * registerApplication routes every online attempt through it.
     */
    protected void executeTask(AsyncApplicationProcessor task, ApplicationRegistrationReceiver
            receiver) {
        task.executeOnExecutor(mExecutor, receiver);
    }

    /**
     * Result receiver to receive the asynchronous result of the registration processing.
     */
    static class ApplicationRegistrationReceiver extends ResultReceiver {

        private ApplicationRegistrationListener mRegistrationListener;
        private ApplicationRegistrationErrorInterpreter mAppRegErrorInterpreter;
        private String mAppNameForRegistration;
        private ConfigManager mConfigManager;

        ApplicationRegistrationReceiver(ApplicationRegistrationListener registrationListener,
                                        ConfigManager configManager,
                                        ApplicationRegistrationErrorInterpreter errorInterpreter,
                                        String appNameForRegistration) {
            // The handler has to go to the super constructor before anything else. Binding it to
            // the main looper makes onReceiveResult run on the main thread, whatever thread the
            // processor reports from.
            super(new Handler(Looper.getMainLooper()));
            Parameter.isNotNull(registrationListener, "Parameter registrationListener must not be null.");
            Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
            Parameter.isNotNull(errorInterpreter, "Parameter errorInterpreter must not be null.");
            Parameter.isNotNull(appNameForRegistration, "Parameter appNameForRegistration must not be null.");

            mConfigManager = configManager;
            mRegistrationListener = registrationListener;
            mAppRegErrorInterpreter = errorInterpreter;
            mAppNameForRegistration = appNameForRegistration;
        }

        /**
         * Chooses one of three outcomes: success, a failure described by a TapPointError in the
         * bundle, or a generic failure. The listener is called once for each delivered result.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // result code 1 signals a successful registration
            if (resultCode == ApplicationProcessor.RESULT_CODE_SUCCESS) {
                // The commit of the application name is issued before the listener is notified of
                // success.
                saveAppName();
                mRegistrationListener.onApplicationRegistrationSuccess();
            } else if (resultData != null && resultData.containsKey(ApplicationProcessor.EXTRA_TAPPOINT_ERROR)) {
                // Reached only for a non-success code whose bundle is non-null and carries the
                // error extra. A null bundle, or one without that key, falls through to
                // UNEXPECTED_INTERNAL_ERROR.
                TapPointError registrationError = resultData.getParcelable(ApplicationProcessor.EXTRA_TAPPOINT_ERROR);
                // The interpreter decides which ApiError the listener sees, so the mapping of
                // registration errors lives there rather than in this receiver.
                ApiError appRegistrationError = mAppRegErrorInterpreter.interpret(registrationError);
                mRegistrationListener.onApplicationRegistrationFailure(appRegistrationError);
            } else {
                // Unknown result code and no error details
                mRegistrationListener.onApplicationRegistrationFailure(ApiError.UNEXPECTED_INTERNAL_ERROR);
            }
        }

        /**
         * Writes through the registration config editor. It is called only from the success
         * branch, so a failed attempt leaves any previously saved name as it was.
         */
        private void saveAppName() {
            mConfigManager.getRegistrationConfigEditor().setApplicationName(mAppNameForRegistration).commit();
        }
    }
}
