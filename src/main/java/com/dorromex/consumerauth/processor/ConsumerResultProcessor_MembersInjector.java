/*
 * Writes the three @Inject fields of an existing ConsumerResultProcessor. injectMembers draws one
 * value from each provider. The static setters let the factory reuse the same assignments.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.consumerauth.model.parser.IConsumerModelParser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsumerResultProcessor_MembersInjector implements MembersInjector<ConsumerResultProcessor> {
  private final Provider<IConsumerModelParser> mConsumerParserProvider;
  private final Provider<ConsumerEventWrapper> mEventWrapperProvider;
  private final Provider<ConfigManager> mConfigManagerProvider;

  public ConsumerResultProcessor_MembersInjector(Provider<IConsumerModelParser> mConsumerParserProvider, Provider<ConsumerEventWrapper> mEventWrapperProvider, Provider<ConfigManager> mConfigManagerProvider) {
    this.mConsumerParserProvider = mConsumerParserProvider;
    this.mEventWrapperProvider = mEventWrapperProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  public static MembersInjector<ConsumerResultProcessor> create(Provider<IConsumerModelParser> mConsumerParserProvider, Provider<ConsumerEventWrapper> mEventWrapperProvider, Provider<ConfigManager> mConfigManagerProvider) {
    return new ConsumerResultProcessor_MembersInjector(mConsumerParserProvider, mEventWrapperProvider, mConfigManagerProvider);
  }

  /**
   * Overwrites all three fields, even if they were already set. It pulls fresh values from the
   * providers on every call.
   */
  @Override
  public void injectMembers(ConsumerResultProcessor instance) {
    injectMConsumerParser(instance, mConsumerParserProvider.get());
    injectMEventWrapper(instance, mEventWrapperProvider.get());
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  /**
   * Assigns the field directly, which relies on the field being package-private and on this class
   * sharing the processor's package. Making the field private would break compilation here.
   */
  public static void injectMConsumerParser(ConsumerResultProcessor instance, IConsumerModelParser mConsumerParser) {
    instance.mConsumerParser = mConsumerParser;
  }

  public static void injectMEventWrapper(ConsumerResultProcessor instance, ConsumerEventWrapper mEventWrapper) {
    instance.mEventWrapper = mEventWrapper;
  }

  public static void injectMConfigManager(ConsumerResultProcessor instance, ConfigManager mConfigManager) {
    instance.mConfigManager = mConfigManager;
  }
}
