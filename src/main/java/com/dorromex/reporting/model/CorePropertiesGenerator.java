package com.dorromex.reporting.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;

import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.util.HardwareInformationGenerator;
import com.dorromex.reporting.util.HardwareInteractionWrapper;
import com.dorromex.utility.Parameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A CorePropertyGenerator will reliably produce a {@link CoreProperties} object for a given
 * time.
 *
 * This is done to ensure that all the core properties on a single event are (as much as they can
 * be) the state of the system at the time that the core properties are generated.
 *
 */
public class CorePropertiesGenerator {

    private Context mContext;
    private HardwareInformationGenerator mHardwareInformationGenerator;
    private HardwareInteractionWrapper mHardwareInteractionWrapper;
    private ConfigManager mConfigManager;

    // Required to ensure timezone is displayed correctly.
    private static final SimpleDateFormat UTC_ISO_8601_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    /**
     * Split point inside the offset. "2016-08-01T09:53:56.078+0000" has 28 characters, and index
     * 26 separates "+00" from "00", giving "+00:00". Changing the pattern changes this index.
     */
    private static final int INDEX_TIMESTAMP_COLON = 26;
    private static final String LOCATION_PERMISSION_ENABLED = "enabled";
    private static final String LOCATION_PERMISSION_DISABLED = "disabled";

    static {
        // Fixing the zone to UTC makes the offset always "+0000", which getTimestamp turns into
        // "+00:00".
        UTC_ISO_8601_DATETIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Constructor for creating a CorePropertiesGenerator.
     *
     * @param context             Context of the application.
     * @param hardwareGenerator   HardwareInformationGenerator
     * @param hardwareWrapper     HardwareInteractionWrapper object containing a HardwareUtil object
     *                            to return hardware-related information.
     * @param configManager       The current ConfigManager instance
     */
    public CorePropertiesGenerator(Context context,
                                   HardwareInformationGenerator hardwareGenerator,
                                   HardwareInteractionWrapper hardwareWrapper,
                                   ConfigManager configManager) {

        Parameter.isNotNull(
                context, "Parameter context must not be null."
        );
        Parameter.isNotNull(
                hardwareGenerator, "Parameter hardwareGenerator must not be null."
        );
        Parameter.isNotNull(
                hardwareWrapper, "Parameter hardwareWrapper must not be null."
        );
        Parameter.isNotNull(
                configManager, "Parameter configManager must not be null"
        );

        mContext = context;
        mHardwareInformationGenerator = hardwareGenerator;
        mHardwareInteractionWrapper = hardwareWrapper;
        mConfigManager = configManager;
    }

    /**
     * Generates an instance of {@link CoreProperties}.
     *
     * @return new instance of CoreProperties
     */
    public CoreProperties getCoreProperties() {

        // Generate the properties.
        String timestamp = getTimestamp();
        // Configuration is read afresh on every call, so each value reflects the state at the
        // moment of generation.
        String sdkVersion = mConfigManager.getReportingConfig().getSdkVersion();
        String sessionId = mConfigManager.getRegistrationConfig().getSessionId().toString();
        String appId = mConfigManager.getRegistrationConfig().getApplicationId();
        String consumerId = mConfigManager.getRegistrationConfig().getConsumerId();
        String activeNetworkName = getActiveNetworkName();
        HardwareInformation hardwareInformation = mHardwareInformationGenerator.generateHardwareInformation();
        String extUserRef = mConfigManager.getReportingConfig().getExternalUserReference();
        String locationPermission = getLocationPermission();
        String configVersion = mConfigManager.getSDKConfig().getConfigVersion();

        // Return the constructed properties object.
        return new CoreProperties(
                timestamp,
                sessionId,
                sdkVersion,
                appId,
                consumerId,
                activeNetworkName,
                hardwareInformation,
                extUserRef,
                locationPermission,
                configVersion
        );
    }

    /**
     * Generate the timestamp as an ISO-8601 timestamp in UTC.
     * E.g: "2016-08-01T09:53:56.078+00:00"
     *
     * @return ISO-8601 timestamp as a string
     */
    private String getTimestamp() {
        String formattedTime;
        // The formatter is shared by every generator and is not thread-safe, so each use locks it.
        synchronized (UTC_ISO_8601_DATETIME_FORMAT) {
            formattedTime = UTC_ISO_8601_DATETIME_FORMAT.format(new Date(System.currentTimeMillis()));
        }

        // The "Z" pattern gives no colon in the UTC offset, so insert it for ISO-8601 compliance.
        return formattedTime.substring(0, INDEX_TIMESTAMP_COLON) + ":" + formattedTime.substring(INDEX_TIMESTAMP_COLON);
    }

    /**
     * Generate the active network name.
     * If the active network name cannot be retrieved, "unavailable" will be set as the value instead.
     *
     * @return Active network name; "unavailable" if active network name cannot be retrieved
     */
    private String getActiveNetworkName() {

        // Locale.UK keeps the lowercasing independent of the device locale, giving "unavailable".
        // This value stays when there is no ConnectivityManager or no active network.
        String activeNetworkName = HardwareStatus.UNAVAILABLE.toString().toLowerCase(Locale.UK);

        // Retrieve the ConnectivityManager.
        ConnectivityManager connectivityManager = mHardwareInteractionWrapper
                .getConnectivityManager(mContext);

        // Check that it has been set.
        if (connectivityManager != null) {

            // Retrieve the active NetworkInfo.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // Check that it has been set.
            if (activeNetwork != null) {
                // Store the name of the retrieved active network.
                activeNetworkName = activeNetwork.getTypeName();
            }
        }

        return activeNetworkName;
    }

    /**
     * Returns whether the fine location permission is granted.
     *
     * @return "enabled" if granted, "disabled" otherwise
     */
    private String getLocationPermission() {
        String permission;
        // Only fine location counts, so coarse location alone reports "disabled".
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            permission = LOCATION_PERMISSION_ENABLED;
        } else {
            permission = LOCATION_PERMISSION_DISABLED;
        }
        return permission;
    }
}
