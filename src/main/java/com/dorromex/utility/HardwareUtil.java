package com.dorromex.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

/**
 * A util class for any hardware method.
 */
public class HardwareUtil
{
    /**
     * Tests if the locations services is enabled.
     *
     * @param context The android context holding the current context, in which location services must be checked.
     * @return {@code true} if the location service is enabled; {@code false} if not.
     */
    public boolean isLocationServiceEnabled(Context context)
    {
        // Stays false when no LocationManager is available.
        boolean result = false;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null)
        {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Either provider is enough, so a device with only network location still counts as
            // enabled.
            result = (gpsEnabled || networkEnabled);
        }

        return result;
    }

    /**
     * Tests if the bluetooth device is enabled.
     *
     * @return {@code true} if the bluetooth service is enabled; {@code false} if not.
     */
    public boolean isBluetoothEnabled()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
