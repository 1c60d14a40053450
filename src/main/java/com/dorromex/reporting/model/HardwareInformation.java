package com.dorromex.reporting.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;
import java.util.Map;

/**
 * Container used to store information such as the status of the {@link HardwareStatus} of
 * different hardware used by a device.
 *
 * Also stores information about the currently connected WiFi network including the
 * Service Set Identifier (SSID) and the Basic Service Set Identifier (BSSID).
 *
 */
public class HardwareInformation {

    private static final String KEY_WIFI = "wifi";
    private static final String KEY_BLUETOOTH = "bluetooth";
    private static final String KEY_CELLULAR = "cellular";
    private static final String KEY_NFC = "nfc";
    private static final String KEY_LOCATION_SERVICES = "location_services";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_BSSID = "bssid";

    /**
     * By default every component reports as unavailable, and SSID and BSSID are omitted until set.
     */
    private HardwareStatus mBluetoothStatus = HardwareStatus.UNAVAILABLE;
    private HardwareStatus mNfcStatus = HardwareStatus.UNAVAILABLE;
    private HardwareStatus mWifiStatus = HardwareStatus.UNAVAILABLE;
    private HardwareStatus mCellularStatus = HardwareStatus.UNAVAILABLE;
    private HardwareStatus mLocationServiceStatus = HardwareStatus.UNAVAILABLE;
    private String mSsid = "";
    private String mBssid = "";

    /**
     * Sets the Bluetooth status of this HardwareInformation.
     *
     * @param bluetoothStatus {@link HardwareStatus} of Bluetooth
     */
    public void setBluetoothStatus(@NonNull HardwareStatus bluetoothStatus) {
        mBluetoothStatus = bluetoothStatus;
    }

    /**
     * Sets the Near Field Communication (NFC) status of this HardwareInformation.
     *
     * @param nfcStatus {@link HardwareStatus} of NFC hardware
     */
    public void setNfcStatus(@NonNull HardwareStatus nfcStatus) {
        mNfcStatus = nfcStatus;
    }

    /**
     * Sets the WiFi status of this HardwareInformation.
     *
     * @param wifiStatus {@link HardwareStatus} of WiFi hardware
     */
    public void setWifiStatus(@NonNull HardwareStatus wifiStatus) {
        mWifiStatus = wifiStatus;
    }

    /**
     * Sets the cellular status of this HardwareInformation.
     *
     * @param cellularStatus {@link HardwareStatus} of cellular network
     */
    public void setCellularStatus(@NonNull HardwareStatus cellularStatus) {
        mCellularStatus = cellularStatus;
    }

    /**
     * Sets the location services status of this HardwareInformation.
     *
     * @param locationServiceStatus {@link HardwareStatus} of Location Services
     */
    public void setLocationServiceStatus(@NonNull HardwareStatus locationServiceStatus) {
        mLocationServiceStatus = locationServiceStatus;
    }

    /**
     * Sets the SSID associated with this HardwareInformation.
     *
     * @param ssid String representation of the SSID for the currently connected internet network
     */
    public void setSsid(@NonNull String ssid) {
        // Must not be null, because getHardwareProperties calls isEmpty on it. An empty string
        // leaves the SSID out.
        mSsid = ssid;
    }

    /**
     * Sets the BSSID for this WiFi router and stores it in {@link HardwareInformation#mBssid}.
     * A null value is ignored.
     *
     * @param bssid String representation of the BSSID for the currently connected WiFi network
     */
    public void setBssid(@Nullable String bssid) {
        // Null keeps the previous value; if none was set, it stays empty and no BSSID is reported.
        if (bssid != null) {
            mBssid = bssid;
        }
    }

    /**
     * Gets the hardware properties and adds them into the given properties Map.
     *
     * @param properties Map the hardware properties are added to
     * @return Map of properties as keys and their values
     */
    public Map<String, Object> getHardwareProperties(Map<String, Object> properties) {

        // Writes into and returns the caller's map rather than a copy. The five status keys are
        // always present as lowercase text such as "unavailable".
        properties.put(KEY_NFC, formatStatusString(mNfcStatus));
        properties.put(KEY_BLUETOOTH, formatStatusString(mBluetoothStatus));
        properties.put(KEY_WIFI, formatStatusString(mWifiStatus));
        properties.put(KEY_CELLULAR, formatStatusString(mCellularStatus));
        properties.put(KEY_LOCATION_SERVICES, formatStatusString(mLocationServiceStatus));

        // An empty SSID or BSSID is left out rather than sent as an empty value.
        if (!mSsid.isEmpty()) {
            properties.put(KEY_SSID, mSsid);
        }

        if (!mBssid.isEmpty()) {
            properties.put(KEY_BSSID, mBssid);
        }

        return properties;
    }

    /**
     * Generate the string representation of the hardwareStatus
     *
     * @param status HardwareStatus
     * @return Hardware status as a lowercase String
     */
    private String formatStatusString(HardwareStatus status) {
        // Locale.UK gives the same lowercasing whatever the device locale.
        return status.toString().toLowerCase(Locale.UK);
    }
}
