/*
 * Handles a login response by delegating all parsing, storage and callback sending to
 * ConsumerResultProcessor. It reports a login event only when a consumer was obtained.
 */
package com.dorromex.consumerauth.processor;

import android.os.ResultReceiver;

import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.utility.Parameter;

import javax.inject.Inject;

/**
 * LoginResponseProcessor
 * <p/>
 * Class for processing login response from the consumer server.
 */
public class LoginResponseProcessor extends AbstractProcessor {

  @Inject ConsumerResultProcessor mConsumerResultProcessor;
  @Inject ConsumerEventWrapper mConsumerEventWrapper;

  @Inject LoginResponseProcessor(){
  }

  /**
   * The callback has already been sent by the delegate, so a login event follows only code 1.
   * Error, empty and malformed responses report nothing.
   */
  @Override public void process(String result, ResultReceiver resultCallback) {
    Parameter.isNotNull(resultCallback, "ResultReceiver must not be null");
    String consumer = mConsumerResultProcessor.process(result, resultCallback);
    if(consumer != null){
      mConsumerEventWrapper.reportLoginEvent();
    }
  }

}
