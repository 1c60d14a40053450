package com.dorromex.reporting.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.dorromex.utility.HardwareUtil;
import com.dorromex.utility.Parameter;

/**
 * The HardwareInteractionWrapper is an object that wraps around channels of
 * communication to framework/Android service classes.
 *
 * This wrapper ensures that no concrete framework classes are managed by the
 * receiver of wrapper instances.
 * 
 * This allows for easier unit testing by having the ability to mock the
 * wrappers.
 */
public class HardwareInteractionWrapper {

    /** Hardware Util for checking services / radios. */
    private HardwareUtil mHardwareUtil;

    /** Api client for connecting to the Google play service.*/
    private GoogleApiClient mGoogleApiClient;

    /**
     * Constructor.
     * @param hardwareUtil  Hardware Util for checking services / radios.
     */
    public HardwareInteractionWrapper(HardwareUtil hardwareUtil) {
        // Every instance has a HardwareUtil, so isLocationEnabled never has to check for null.
        Parameter.isNotNull(hardwareUtil, "Parameter hardwareUtil must not be null.");
        mHardwareUtil = hardwareUtil;
    }
    /**
     * Returns the connectivity manager.
     * 
     * @param context
     *            The application context.
     */
    public ConnectivityManager getConnectivityManager(Context context) {
        // The caller's context is used as given here, unlike the Wi-Fi lookup.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the NFC adapter.
     * 
     * @param context
     *            The application context.
     */
    public NfcAdapter getNfcAdapter(Context context) {
        // This returns null on devices without NFC hardware. Callers must handle null.
        return NfcAdapter.getDefaultAdapter(context);
    }

    /**
     * Returns the WiFi manager.
     * 
     * @param context
     *            The application context.
     */
    public WifiManager getWifiManager(Context context) {
        // This is taken from the application context so the WifiManager is not tied to a
        // shorter-lived context such as an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the telephony manager.
     * 
     * @param context
     *            The application context
     */
    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the location manager.
     * 
     * @param context
     *            The application context
     */
    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns a boolean to indicate if we have permission to use Location.
     * 
     * @param context
     *            The application context
     */
    public boolean isLocationPermissionGranted(Context context) {
        final int hasFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location counts. An app holding only coarse location gets false.
        return hasFineLocation == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Get the Play Services API client {@link GoogleApiClient} for Location.
     * @param context The Context
     * @param connectionCallBacks - the connection listener for returning Play Services events.
     * @param onConnectionFailedListener - the connections failed listener for returning Play Service events.
     * @return the GoogleApiClient.
     */
    public GoogleApiClient getPlayServicesLocationClient(Context context,
            GoogleApiClient.ConnectionCallbacks connectionCallBacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {

        // The client is built once per wrapper. Later calls return that same client and ignore the
        // context and listeners passed in.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(connectionCallBacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener).addApi(LocationServices.API).build();
        }

        return mGoogleApiClient;
    }
    
    
    /**
     * Get the last known location from the Play Services Location Api Service.
     * @param viaGoogleApiClient - the Play Services API client to query.
     * @return the Location or null if no Location is available.
     */
    @Nullable
    public Location getLastLocation(GoogleApiClient viaGoogleApiClient) {
        Parameter.isNotNull(viaGoogleApiClient, "Parameter googleApiClient must not be null.");
        // The fused provider returns null when no location is known yet, so callers must handle
        // null.
        return LocationServices.FusedLocationApi.getLastLocation(viaGoogleApiClient);
    }
    
  
    /**
     * Determine if the Location service is enabled.
     * @param context the app Context
     * @return TRUE is is Location Service is available.
     */
    public boolean isLocationEnabled(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        // This delegates to HardwareUtil so callers can mock the check through the wrapper.
        return mHardwareUtil.isLocationServiceEnabled(context);
    }


}
