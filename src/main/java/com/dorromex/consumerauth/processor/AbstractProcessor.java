/*
 * Defines the shared base of the consumer-server response processors. Subclasses implement process
 * for a successful response. processFailure reports a request that failed before a response
 * existed: it sends RESULT_CODE_REQUEST_FAILURE with a TapPointError under the "error" key.
 */
package com.dorromex.consumerauth.processor;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.TapPointError;

import org.json.JSONException;

/**
 * AbstractProcessor
 * <p/>
 * Base class of the processors of the consumer server responses.
 */
public abstract class AbstractProcessor {

  /**
   * The result code sent when the request itself failed.
   */
  public static final int RESULT_CODE_REQUEST_FAILURE = 2;

  private static final String KEY_ERROR = "error";

  /**
   * Processes the response of the consumer server and reports the result to resultCallback.
   *
   * @param response       The body of the response.
   * @param resultCallback The receiver of the result.
   * @throws JSONException if the response cannot be parsed.
   */
  public abstract void process(String response, ResultReceiver resultCallback) throws JSONException;

  /**
   * Reports a request that failed before a response could be processed, with a {@link TapPointError} under
   * "error" carrying the HTTP status code where there was one.
   *
   * @param exception      What stopped the request.
   * @param resultCallback The receiver of the result.
   */
  public void processFailure(Exception exception, ResultReceiver resultCallback) {
    // The response code stays 0 unless the exception is an HttpRequesterException, which carries
    // the server's code.
    int responseCode = 0;
    if (exception instanceof HttpRequesterException) {
      responseCode = ((HttpRequesterException) exception).getErrorResponseCode();
    }
    String message = exception.getMessage();
    // An exception with no message is reported by its simple class name; for example, a bare
    // SocketTimeoutException gives "SocketTimeoutException".
    if (message == null || message.isEmpty()) {
      message = exception.getClass().getSimpleName();
    }
    Bundle data = new Bundle();
    data.putParcelable(KEY_ERROR, new TapPointError(message, null, responseCode));
    resultCallback.send(RESULT_CODE_REQUEST_FAILURE, data);
  }
}
