/*
 * Turns a JSON response from the consumer server into a result code and a Bundle for a
 * ResultReceiver. When the response carries a parsed consumer, the consumer is also stored as the
 * registration consumer id. The delegating login and registration processors use the returned
 * consumer to decide whether to report an event.
 */
package com.dorromex.consumerauth.processor;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.consumerauth.model.parser.IConsumerModelParser;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConsumerResultProcessor
 * <p/>
 * Class for processing consumer results.
 */
public class ConsumerResultProcessor {
  private static final String TAG = ConsumerResultProcessor.class.getSimpleName();

  private static final String KEY_ERROR = "error";
  private static final String KEY_ERROR_FIELDS = "error_fields";
  private static final String KEY_DATA = "data";
  public static final String KEY_MODEL = "model";

  @Inject IConsumerModelParser mConsumerParser;
  @Inject ConsumerEventWrapper mEventWrapper;
  @Inject ConfigManager mConfigManager;

  @Inject ConsumerResultProcessor() {
  }

  /**
   * Sends the result callback exactly once: the computed code on the normal path, or 4 with an
   * empty Bundle on a JSONException. It returns the consumer string only when code 1 was sent, and
   * null otherwise. For example, {"data":{...}} whose parser yields "c1" stores "c1", sends 1 and
   * returns "c1".
   */
  public String process(String responseString, ResultReceiver resultCallback) {
    Parameter.isNotNull(resultCallback, "ResultReceiver must not be null");
    Log.d(TAG, "Received response: " + responseString);
    try {
      // This code is kept when the response has neither "error" nor "data", so {} sends 3 with an
      // empty Bundle.
      int resultCode = 3;
      String consumer = null;
      Bundle data = new Bundle();
      JSONObject responseJson = new JSONObject(responseString);

      // Check for the KEY_ERROR
      if (responseJson.has(KEY_ERROR)) {
        TapPointError tpError = getError(responseJson);
        data.putParcelable(KEY_ERROR, tpError);
        Log.e(TAG, "KEY ERROR : " + tpError);
      }
      // Otherwise look for the data element
      else if (responseJson.has(KEY_DATA)) {

        // If the parser returns null, nothing is stored and code 4 is sent.
        consumer = getConsumer(responseJson);
        if (consumer != null) {
          saveConsumer(consumer);
          resultCode = 1;
        } else {
          resultCode = 4;
        }
      }

      resultCallback.send(resultCode, data);
      return consumer;
    } catch (JSONException e) {
      // Any malformed JSON or mistyped "error" or "data" value ends here, and the caller receives
      // null.
      resultCallback.send(4, new Bundle());
    }
    return null;
  }

  private void saveConsumer(String consumer) {
    mConfigManager.getRegistrationConfigEditor()
      .setConsumerId(consumer)
      .commit();
  }

  private String getConsumer(JSONObject responseJson) throws JSONException {
    JSONObject consumerJson = responseJson.getJSONObject(KEY_DATA);
    return mConsumerParser.parse(consumerJson);
  }

  /**
   * For {"error":"x","error_fields":{"a":"b"}}, this builds an error from "x" with the map {a=b}.
   * Without "error_fields", the map stays null.
   */
  private TapPointError getError(JSONObject responseJson) throws JSONException {
    String errStr = responseJson.getString(KEY_ERROR);
    Map<String, String> errFieldsMap = null;
    if (responseJson.has(KEY_ERROR_FIELDS)) {
      errFieldsMap = convertJsonToMap(responseJson.getJSONObject(KEY_ERROR_FIELDS));
    }
    return new TapPointError(errStr, errFieldsMap, 0);
  }

  /**
   * names() returns null for an empty object, so the length check returns an empty map instead of
   * iterating.
   */
  private Map<String, String> convertJsonToMap(JSONObject jsonObject) throws JSONException {
    Map<String, String> fields = new HashMap<String, String>();
    if (jsonObject.length() > 0) {
      JSONArray fieldNames = jsonObject.names();
      for (int i = 0, l = fieldNames.length(); i < l; i++) {
        String fieldName = fieldNames.getString(i);
        fields.put(fieldName, jsonObject.getString(fieldName));
      }
    }
    return fields;
  }

}
