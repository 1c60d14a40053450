/*
 * Handles a logout response by clearing the stored consumer id and reporting success to the
 * callback. The response content is only logged and never parsed.
 */
package com.dorromex.consumerauth.processor;

import android.os.ResultReceiver;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.RegistrationConfigEditor;
import com.dorromex.utility.Parameter;

import javax.inject.Inject;

/**
 * LogoutResponseProcessor
 * <p/>
 * Class for processing logout response from the consumer server.
 */
public class LogoutResponseProcessor extends AbstractProcessor {

  private static final String TAG = LogoutResponseProcessor.class.getSimpleName();

  @Inject ConfigManager mConfigManager;

  @Inject LogoutResponseProcessor(){
  }

  /**
   * Sends code 1 with a null Bundle for any non-null response, including an error body. The
   * consumer id is cleared and committed before the callback fires, so receivers see the
   * logged-out state.
   */
  @Override public void process(String responseString, ResultReceiver resultCallback) {
    Parameter.isNotNull(responseString, "Response string must not be null");
    Parameter.isNotNull(resultCallback, "ResultReceiver must not be null");
    Log.d(TAG, "Received response: " + responseString);
    RegistrationConfigEditor regEditor = mConfigManager.getRegistrationConfigEditor();
    regEditor.setConsumerId(null).commit();
    resultCallback.send(1, null);
  }
}
