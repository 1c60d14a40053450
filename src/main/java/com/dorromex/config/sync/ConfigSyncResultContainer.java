package com.dorromex.config.sync;

import android.support.annotation.Nullable;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import org.json.JSONObject;

/**
 * Success is defined only by the absence of an error, not by the contents of the JSON.
 */
class ConfigSyncResultContainer {

  private JSONObject mConfigJson;
  private TapPointError mTapPointError;

  /**
   * A container to hold the response to a Sync Request from a {@link ConfigSyncRequester}
   *
   * @param configJson The non-Null Sync Response, if successful.
   * @param tapPointError The nullable {@link TapPointError}, should the request be unsuccessful.
   */
  public ConfigSyncResultContainer(JSONObject configJson, @Nullable TapPointError tapPointError) {
    // Failure paths pass an empty JSON object so that this check still holds.
    Parameter.isNotNull(configJson, "Parameter configJson must not be null.");

    mConfigJson = configJson;
    mTapPointError = tapPointError;
  }

  /**
   * Gets the Config response.
   *
   * @return The config response.
   */
  public JSONObject getConfigResponse() {
    return mConfigJson;
  }

  /**
   * Gets the associated {@link TapPointError}, null if the Sync request was successful.
   *
   * @return The TapPointError.
   */
  public TapPointError getTapPointError() {
    return mTapPointError;
  }

  /**
   * The Sync Request's success status.
   *
   * @return is the request successful?
   */
  public boolean isSuccessful() {
    // A container with an empty JSON object still counts as successful if no error was given.
    return mTapPointError == null;
  }
}
