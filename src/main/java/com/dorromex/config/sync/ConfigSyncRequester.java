/*
 * Fetches the SDK configuration from the server and wraps the outcome in a
 * ConfigSyncResultContainer. syncConfig builds the request path from the ConfigManager's SDK and
 * registration values, performs a GET through RequesterWrapper and parses the body as JSON. HTTP
 * and parse failures become a TapPointError alongside an empty JSONObject, so callers test
 * isSuccessful rather than catching exceptions.
 */
package com.dorromex.config.sync;

import android.content.Context;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.config.SDKConfig;
import com.dorromex.config.internal.DependencyFactory;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigSyncRequester {

  private static final String TAG = ConfigSyncRequester.class.getSimpleName();
  private static final String CONFIG_SYNC_URI = "v1/configuration";
  private static final String CONFIG_URI_PLATFORM = "android";

  @Inject
  ConfigManager mConfigManager;

  @Inject
  RequesterWrapper mRequesterWrapper;

  @Inject
  Context mContext;

  @Inject
  ConfigSyncRequester() {
    // Constructor for injection
  }

  /**
   * Every path returns a container with a non-null JSONObject, which the container's constructor
   * requires; only the success path leaves the error null.
   */
  public ConfigSyncResultContainer syncConfig() {
    String configJsonString = null;
    ConfigSyncResultContainer resultContainer;
    try {
      // The request is sent with an empty map as its second argument.
      configJsonString = mRequesterWrapper.get(getUri(), new HashMap<>());
      JSONObject configJson = new JSONObject(configJsonString);

      resultContainer = new ConfigSyncResultContainer(configJson, null);

    } catch (HttpRequesterException httpRequesterException) {
      Log.e(TAG, "Sync request failed: " + httpRequesterException.getLocalizedMessage(),
          httpRequesterException);
      // The error keeps the HTTP response code reported by the exception.
      TapPointError tapPointError = new TapPointError(
          "Sync request failed: " + httpRequesterException.getLocalizedMessage(), null,
          httpRequesterException
              .getErrorResponseCode());

      resultContainer = new ConfigSyncResultContainer(new JSONObject(), tapPointError);

    } catch (JSONException jsonException) {
      // configJsonString holds the body that failed to parse, so it is included in both the log
      // and the error; the error code is 0 here.
      Log.e(TAG, "Error parsing JSON: " + configJsonString, jsonException);
      TapPointError tapPointError = new TapPointError("Failed parsing JSON: " + configJsonString,
          null,
          0);
      resultContainer = new ConfigSyncResultContainer(new JSONObject(), tapPointError);
    }

    return resultContainer;
  }

  protected DependencyFactory getDependencyManager() {
    return DependencyFactory.getInstance();
  }

  /**
   * With server URL S, SDK version V, application name N and id I, the result is
   * "S/v1/configuration/android/V/N/I"; a server URL ending in a slash gives a double slash.
   */
  private String getUri() {
    SDKConfig sdkConfig = mConfigManager.getSDKConfig();
    RegistrationConfig registrationConfig = mConfigManager.getRegistrationConfig();

    return String.format(Locale.UK, "%s/%s/%s/%s/%s/%s",
        sdkConfig.getServerUrl(),
        CONFIG_SYNC_URI,
        CONFIG_URI_PLATFORM,
        sdkConfig.getSdkVersion(),
        registrationConfig.getApplicationName(),
        registrationConfig.getApplicationId());
  }
}
