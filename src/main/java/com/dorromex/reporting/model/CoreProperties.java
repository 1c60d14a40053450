package com.dorromex.reporting.model;

import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.Map;

/**
 * A collection of all the core properties attached to all {@link AnalyticsEvent}s.
 *
 */
public class CoreProperties {

    /**
     * These strings are the names sent with every event. Renaming one changes the reported data
     * and the set of keys that custom properties may not use.
     */
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_SDK_VERSION = "sdkversion";
    private static final String KEY_CONSUMER_ID = "consumerId";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_ACTIVE_NETWORK = "active_network";
    private static final String KEY_EXT_USER_REF = "ext_user_ref";
    private static final String KEY_LOCATION_PERMISSION = "location_permission";
    private static final String KEY_CONFIG_VERSION = "config_version";

    private String mTimestamp;
    private String mSessionId;
    private String mSdkVersion;
    private String mAppId;
    private String mConsumerId;
    private String mNetworkName;
    private HardwareInformation mHardwareInformation;
    private String mExtUserRef;
    private String mLocationPermission;
    private final String mConfigVersion;

    /**
     * Constructor for CoreProperties.
     * All properties will be set once constructed and never change.
     *
     * @param timestamp           Timestamp at which the {@link AnalyticsEvent} occurred
     * @param sessionId           Value that can be used to group events together
     * @param sdkVersion          SDK version the {@link AnalyticsEvent} was created with
     * @param appId               The id of the application.
     * @param consumerId          The id of the consumer using the SDK.
     * @param activeNetworkName   Name of the active network.
     * @param hardwareInformation Information about hardware availability status.
     * @param extUserRef          The external user reference associated with the {@link AnalyticsEvent}
     * @param locationPermission  Status of the location permission for the application
     * @param configVersion       Current Version of the SDKConfig
     */
    public CoreProperties(String timestamp,
                          String sessionId,
                          String sdkVersion,
                          String appId, String consumerId,
                          String activeNetworkName,
                          HardwareInformation hardwareInformation,
                          String extUserRef,
                          String locationPermission,
                          String configVersion) {

        // Timestamp, session id, network name and location permission must be non-empty.
        // configVersion may be empty but not null. SDK version, app id, consumer id and external
        // user reference may be null.
        Parameter.isNotNullOrEmpty(
                timestamp, "Parameter timestamp must not be null or empty."
        );
        Parameter.isNotNullOrEmpty(
                sessionId, "Parameter sessionId must not be null or empty."
        );
        Parameter.isNotNullOrEmpty(
                activeNetworkName, "Parameter activeNetworkName must not be null or empty."
        );
        Parameter.isNotNull(
                hardwareInformation, "Parameter hardwareInformation must not be null."
        );
        Parameter.isNotNullOrEmpty(
                locationPermission, "Parameter locationPermission must not be null or empty."
        );
        Parameter.isNotNull(
                configVersion, "Parameter configVersion must not be null."
        );
        mTimestamp = timestamp;
        mSessionId = sessionId;
        mSdkVersion = sdkVersion;
        mAppId = appId;
        mConsumerId = consumerId;
        mNetworkName = activeNetworkName;
        mHardwareInformation = hardwareInformation;
        mExtUserRef = extUserRef;
        mLocationPermission = locationPermission;
        mConfigVersion = configVersion;
    }

    /**
     * Returns a map of the core property keys to their associated values.
     *
     * @return Map object linking core property keys to their respective values
     */
    public Map<String, Object> getProperties() {

        // A new map is built on each call, so callers may change it without affecting this object.
        Map<String, Object> properties = new HashMap<>();
        // The following properties should always be set, therefore do not check for null.
        properties.put(KEY_TIMESTAMP, mTimestamp);
        properties.put(KEY_SESSION_ID, mSessionId);
        properties.put(KEY_ACTIVE_NETWORK, mNetworkName);
        properties.put(KEY_CONFIG_VERSION, mConfigVersion);

        // Some properties may be null; those are left out of the map.
        if (mSdkVersion != null) {
            properties.put(KEY_SDK_VERSION, mSdkVersion);
        }

        if (mAppId != null) {
            properties.put(KEY_APP_ID, mAppId);
        }

        if (mConsumerId != null) {
            properties.put(KEY_CONSUMER_ID, mConsumerId);
        }

        if (mExtUserRef != null) {
            properties.put(KEY_EXT_USER_REF, mExtUserRef);
        }

        if (mLocationPermission != null) {
            properties.put(KEY_LOCATION_PERMISSION, mLocationPermission);
        }

        // The hardware keys are added to the same map, which is then returned. Their names differ
        // from the keys above, so nothing is overwritten.
        return mHardwareInformation.getHardwareProperties(properties);
    }
}
