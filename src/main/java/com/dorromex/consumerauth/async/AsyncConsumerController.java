package com.dorromex.consumerauth.async;

import android.os.AsyncTask;
import android.os.ResultReceiver;

import com.dorromex.consumerauth.ConsumerController;
import com.dorromex.consumerauth.dagger.ConsumerComponent;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.utility.Parameter;

import java.util.Map;

import javax.inject.Inject;

/**
 * Asynchronous interface with the controller to initiate user authentication with the Dorromex service.
 */
public class AsyncConsumerController extends AsyncTask<Integer, Void, Void> {
    /**
     * Mode values passed to execute(). doInBackground acts only on these three; any other value
     * does nothing.
     */
    public static final int MODE_LOGIN = 1;
    public static final int MODE_REGISTER = 2;
    public static final int MODE_LOGOUT = 3;

    /**
     * Package-private so the members injector in this package can assign it directly.
     */
    @Inject
    ConsumerController mProcessor;

    private Map<String, String> mParameters;
    private ResultReceiver mListener;

    /**
     * Constructor accepting a map containing the request parameters and a ResultReceiver that will
     * handle the result.
     *
     * @param parameters {@link java.util.Map} of request parameters for the API call.
     * @param listener   {@link android.os.ResultReceiver} to handle the request's result
     */

    public AsyncConsumerController(Map<String, String> parameters, ResultReceiver listener) {
        Parameter.isNotNull(parameters, "Parameter map must not be null");
        Parameter.isNotNull(listener,"ResultReceiver must not be null");

        mParameters = parameters;
        mListener = listener;

        // Filled from the ConsumerComponent stored under ConsumerModule.GRAPH_KEY. The cast throws
        // if that key holds another type.
        if (mProcessor == null) {
            ((ConsumerComponent) DaggerObjectsRepository
                .getInstance()
                .get(ConsumerModule.GRAPH_KEY))
                .inject(this);
        }
    }

    /**
     *
     * @param mode int to denote the user action, this can one of
     *             AsyncConsumerController.MODE_LOGIN,
     *             AsyncConsumerController.MODE_REGISTER,
     *             AsyncConsumerController.MODE_LOGOUT
     * @return This method does not return anything
     */
    @Override
    protected Void doInBackground(Integer... mode) {
        // Runs on the AsyncTask background thread. Exactly one mode is needed; none, several or an
        // unknown value returns without calling the processor, and nothing reaches the listener.
        if (mode != null && mode.length == 1) {
            switch(mode[0]) {
                case MODE_LOGIN:
                    mProcessor.login(mParameters, mListener);
                    break;
                case MODE_REGISTER:
                    mProcessor.register(mParameters, mListener);
                    break;
                case MODE_LOGOUT:
                    mProcessor.logout(mListener);
                    break;
            }
        }

        return null;
    }
}
