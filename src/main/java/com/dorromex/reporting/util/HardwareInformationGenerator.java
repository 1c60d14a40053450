package com.dorromex.reporting.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorromex.reporting.model.HardwareInformation;
import com.dorromex.reporting.model.HardwareStatus;
import com.dorromex.utility.Parameter;

/**
 * Responsible for generation of the {@link HardwareInformation object}.
 */
public class HardwareInformationGenerator {

    private static final String TAG = HardwareInformationGenerator.class.getSimpleName();

    private static final String SSID_PREFIX = "\"";

    /**
     * The Constant MINIMUM_BLE_SDK_VERSION.
     */
    private static final int MINIMUM_BLE_SDK_VERSION = Build.VERSION_CODES.JELLY_BEAN_MR2;

    private Context mContext;

    private HardwareInteractionWrapper mHardwareWrapper;

    /**
     * True if NFC is supported, else false. Set to false once accessing the NFC adapter has thrown.
     */
    private static boolean deviceSupportsNFC = true;

    /**
     * HardwareInformationGenerator constructor.
     * 
     * @param context
     *            The application context
     * @param hardwareWrapper
     *            The wrapper which gives access to hardware devices
     */
    public HardwareInformationGenerator(Context context, HardwareInteractionWrapper hardwareWrapper) {
        Parameter.isNotNull(context, "Context must not be null");
        Parameter.isNotNull(hardwareWrapper, "Hardware interaction wrapper must not be null");
        mContext = context;
        mHardwareWrapper = hardwareWrapper;
    }

    /**
     * Generates a {@link HardwareInformation} object which includes the ssid, bssid, nfcStatus, locationServiceStatus,
     * wifiStatus and cellularStatus fields. If an error occurs when determining the NFC status, the NFC status is
     * unavailable.
     * 
     * @return A {@link HardwareInformation} object.
     */
    @SuppressLint("NewApi")
    public HardwareInformation generateHardwareInformation() {
        HardwareInformation hardwareInf = new HardwareInformation();
        try {
            // The flag is static. After one failure, every generator in the process reports
            // UNAVAILABLE without touching the adapter again.
            if (deviceSupportsNFC) {
                final NfcAdapter nfcAdapter = mHardwareWrapper.getNfcAdapter(mContext);

                // A null adapter leaves the NFC status unset, not UNAVAILABLE.
                if (nfcAdapter != null) { // NFC is available
                    hardwareInf.setNfcStatus(nfcAdapter.isEnabled() ? HardwareStatus.ENABLED : HardwareStatus.DISABLED);
                }
            } else {
                hardwareInf.setNfcStatus(HardwareStatus.UNAVAILABLE);
            }
        } catch (final Exception e) {
            // Any exception from the adapter marks NFC unavailable for the rest of the process.
            hardwareInf.setNfcStatus(HardwareStatus.UNAVAILABLE);
            deviceSupportsNFC = false;
        }

        // Get the WiFi details and the state
        final WifiManager wifiManager = mHardwareWrapper.getWifiManager(mContext);
        if (wifiManager != null) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // SSID and BSSID are filled in only when Wi-Fi is on and association has completed.
            // The Wi-Fi status below is set either way.
            if (wifiManager.isWifiEnabled() && SupplicantState.COMPLETED == wifiInfo.getSupplicantState()) {
                hardwareInf.setSsid(getSsid(wifiInfo.getSSID()));
                hardwareInf.setBssid(wifiInfo.getBSSID());
            }
            hardwareInf.setWifiStatus(wifiManager.isWifiEnabled() ? HardwareStatus.ENABLED : HardwareStatus.DISABLED);
        }

        // Get Cellular status
        try {
            final TelephonyManager telephonyManager = mHardwareWrapper.getTelephonyManager(mContext);
            if (telephonyManager != null) {
                // Any data state other than DATA_DISCONNECTED counts as enabled, including
                // connecting and suspended.
                hardwareInf.setCellularStatus(telephonyManager.getDataState() == TelephonyManager.DATA_DISCONNECTED ? HardwareStatus.DISABLED
                        : HardwareStatus.ENABLED);
            }
        } catch (final SecurityException exception) {
            // On SecurityException the cellular status stays unset and the rest of the report
            // still runs.
            Log.e(TAG, "Unable to access data state " + exception.getLocalizedMessage());
        }

        // Get the Location Service details
        final LocationManager locationService = mHardwareWrapper.getLocationManager(mContext);

        // Only the GPS provider decides the location status. A network-only location setting
        // reports DISABLED.
        if (locationService != null) {
            // Get the GPS
            hardwareInf.setLocationServiceStatus(locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? HardwareStatus.ENABLED : HardwareStatus.DISABLED);
        }

        return hardwareInf;
    }

    /**
     * Extracts an ssid name from the supplied SSID.
     * 
     * @param wifiSsid
     *            The SSID taken from the <code>WifiInfo</code>.
     * @return The ssid name with any surrounding quotes removed.
     */
    private String getSsid(@NonNull String wifiSsid) {
        String toReturn = wifiSsid;
        // getting rid of the " at the beginning and the end.
        if (wifiSsid.startsWith(SSID_PREFIX)) {
            // Example: "\"Home\"" (6 chars) becomes "Home". A string shorter than 3, such as
            // "\"\"", is returned unchanged. Only the leading quote is checked, and the last
            // character is dropped whatever it is.
            toReturn = wifiSsid.length() >= 3 ? wifiSsid.substring(1, wifiSsid.length() - 1) : wifiSsid;
        }

        return toReturn;
    }
}
