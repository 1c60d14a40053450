package com.dorromex.consumerauth.model.parser;

import org.json.JSONObject;

/**
 * IConsumerModelParser
 * <p/>
 * Consumer model parser interface for parsing the incoming consumer data.
 */
public interface IConsumerModelParser {

  /**
   * Parse the incoming consumer data.
   * @param data JSONObject from which to parse the consumer model
   * @return model of the authenticated consumer
   */
  String parse(JSONObject data);

}
