/*
 * Handles a registration response through ConsumerResultProcessor and reports a registration event
 * only when a consumer was parsed and stored.
 */
package com.dorromex.consumerauth.processor;

import android.os.ResultReceiver;

import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.utility.Parameter;

import javax.inject.Inject;

/**
 * RegistrationResponseProcessor
 * <p/>
 * Class for processing registration response from the consumer server.
 */
public class RegistrationResponseProcessor extends AbstractProcessor {

  @Inject ConsumerResultProcessor mConsumerResultProcessor;
  @Inject ConsumerEventWrapper mConsumerEventWrapper;

  @Inject RegistrationResponseProcessor(){
  }

  /**
   * Mirrors login handling. The delegate sends the callback, and this method adds only the event
   * report when a non-null consumer is returned, meaning code 1 was sent.
   */
  @Override public void process(String result, ResultReceiver resultCallback) {
    Parameter.isNotNull(resultCallback, "ResultReceiver must not be null");
    String consumer = mConsumerResultProcessor.process(result, resultCallback);
    if(consumer != null){
      mConsumerEventWrapper.reportRegistrationEvent();
    }
  }
}
