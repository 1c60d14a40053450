package com.dorromex.consumerauth.model;

import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequestDetailContainer;

import java.util.Map;

import javax.inject.Inject;

/**
 * Builder for creating request detail containers with the required URI and posted data
 */
public class ConsumerRequestDetailBuilder {
    private ConfigManager mConfigManager;
    private static final String TAG = ConsumerRequestDetailBuilder.class.getSimpleName();
    /**
     * Paths appended to the configured server URL. Logout uses the v1 API while registration and
     * login use v2.
     */
    private static final String URI_REGISTRATION = "/api/connect/v2/consumers/register.json";
    private static final String URI_LOGIN = "/api/connect/v2/consumers/login.json";
    private static final String URI_LOGOUT = "/api/connect/v1/consumers/logout.json";

    @Inject
    public ConsumerRequestDetailBuilder(ConfigManager configManager) {
        mConfigManager = configManager;
    }

    /**
     * API call for consumer registration.
     *
     * @param requestParameters, <Map<String, String> A map containing the request params
     * @return {@link com.dorromex.tappointauth.connect.RequestDetailContainer}, RequestDetailContainer
     * holding the registration URI and the request params.
     */
    public RequestDetailContainer createRegisterRequestContainer(Map<String, String> requestParameters) {
        Log.d(TAG, "Creating consumer registration request detail container");

        // The map is passed on as given; null or empty maps are not checked here.
        return new RequestDetailContainer(getRegistrationUri(), requestParameters);
    }

    /**
     * API call for consumer login.
     *
     * @param requestParameters, <Map<String, String> A map containing the request params
     * @return {@link com.dorromex.tappointauth.connect.RequestDetailContainer}, RequestDetailContainer
     * holding the login URI and the request params.
     */
    public RequestDetailContainer createLoginRequestContainer(Map<String, String> requestParameters) {
        Log.d(TAG, "Creating consumer login request detail container");

        return new RequestDetailContainer(getLoginUri(), requestParameters);
    }

    /**
     * API call for consumer logout.
     *
     * @return {@link com.dorromex.tappointauth.connect.RequestDetailContainer}, RequestDetailContainer
     * holding the logout URI and no request params.
     */
    public RequestDetailContainer createLogoutRequestContainer() {
        Log.d(TAG, "Creating consumer logout request detail container");

        // Logout sends no parameters, so the container holds null rather than an empty map.
        return new RequestDetailContainer(getLogoutUri(), null);
    }

    /**
     * Read from ConfigManager each time a URI is built; nothing is cached in this class.
     */
    private String getHost() {
        return mConfigManager.getSDKConfig().getServerUrl();
    }

    /**
     * Plain concatenation, so the server URL must not end with a slash. A URL ending in "/" would
     * give ".../" + "/api/connect/v2/..." with a doubled slash.
     */
    private String getRegistrationUri() {
        return getHost() + URI_REGISTRATION;
    }

    private String getLoginUri() {
        return getHost() + URI_LOGIN;
    }

    private String getLogoutUri() {
        return getHost() + URI_LOGOUT;
    }
}
