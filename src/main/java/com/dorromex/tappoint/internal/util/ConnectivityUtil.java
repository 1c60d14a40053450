package com.dorromex.tappoint.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorromex.utility.Parameter;

/**
 * This class wraps access to the ConnectivityManager class in order to make the rest of the lib
 * easily testable.
 */
public class ConnectivityUtil {

    /**
     * Returns true if currently connected to a network.
     * Returns false otherwise.
     *
     * @param context Global application context.
     * @return true if currently connected to a network. Returns false otherwise.
     */
    public boolean isNetworkAvailable(final Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null");

        final ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. An active network that is not yet
        // connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

}
