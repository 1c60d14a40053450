/*
 * Adds the app's auth header and the configured server timeout to each request, hands it to
 * HttpRequester, and returns the response body unchanged. Each call rereads the registration and
 * SDK config, so changes to the stored id, token or timeout apply from the next request on.
 */
package com.dorromex.tappointauth.connect;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.utility.Parameter;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Wrapper around an HttpRequester that adds the auth header and the configured server timeout.
 * 
 * All requests are run synchronously.
 */
@Singleton
public class RequesterWrapper {

    /**
     * Package-private so that RequesterWrapper_MembersInjector can assign them directly.
     */
    @Inject HttpRequester mRequester;
    @Inject ConfigManager mConfigManager;

    @Inject
    public RequesterWrapper() {
        // All fields are injected.
    }

    /**
     * Lets a caller supply both dependencies without going through injection.
     */
    public RequesterWrapper(HttpRequester requester, ConfigManager configManager) {
        mRequester = requester;
        mConfigManager = configManager;
    }

    public String get(String uri, Map<String,String> params) throws HttpRequesterException {

        // Only the URI is checked here; params and JSON pass through to HttpRequester as given.
        Parameter.isNotNullOrEmpty(uri, "Uri must not be null or empty");
        return mRequester.get(uri, params, createHeader(), mConfigManager.getSDKConfig().getServerTimeout());
    }

    public String post(String uri, JSONObject json) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(uri, "Uri must not be null or empty");
        return mRequester.post(uri, json, createHeader(), mConfigManager.getSDKConfig().getServerTimeout());
    }

    public String post(String uri, Map<String,String> params) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(uri, "Uri must not be null or empty");
        return mRequester.post(uri, params, createHeader(), mConfigManager.getSDKConfig().getServerTimeout());
    }

    public String put(String uri, Map<String,String> params) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(uri, "Uri must not be null or empty");
        return mRequester.put(uri, params, createHeader(), mConfigManager.getSDKConfig().getServerTimeout());
    }

    public String put(String uri, JSONObject json) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(uri, "Uri must not be null or empty");
        return mRequester.put(uri, json, createHeader(), mConfigManager.getSDKConfig().getServerTimeout());
    }

    /**
     * Returns null unless both the application id and the token are set; with either one missing,
     * requests go out with only HttpRequester's default headers and no auth.
     */
    private TpAuthHeader createHeader() {
        TpAuthHeader header = null;
        final RegistrationConfig registrationConfig =
                mConfigManager.getRegistrationConfig();
        final String applicationId = registrationConfig.getApplicationId();
        final String applicationToken = registrationConfig.getApplicationToken();
        if(applicationId != null && applicationToken != null) {
            header = new TpAuthHeader(applicationId, applicationToken);
        }
        return header;
    }
}
