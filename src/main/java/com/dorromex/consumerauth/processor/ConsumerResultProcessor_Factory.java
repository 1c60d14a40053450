/*
 * Builds ConsumerResultProcessor instances for the dependency graph. It calls the no-argument
 * constructor and then fills the three injected fields through the members injector's static
 * setters.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.consumerauth.model.parser.IConsumerModelParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsumerResultProcessor_Factory implements Factory<ConsumerResultProcessor> {
  private final Provider<IConsumerModelParser> mConsumerParserProvider;
  private final Provider<ConsumerEventWrapper> mEventWrapperProvider;
  private final Provider<ConfigManager> mConfigManagerProvider;

  public ConsumerResultProcessor_Factory(Provider<IConsumerModelParser> mConsumerParserProvider, Provider<ConsumerEventWrapper> mEventWrapperProvider, Provider<ConfigManager> mConfigManagerProvider) {
    this.mConsumerParserProvider = mConsumerParserProvider;
    this.mEventWrapperProvider = mEventWrapperProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  /**
   * Each call creates a new processor and asks every provider for a value, so scoping depends on
   * how the providers were bound. Fields are set in parser, event wrapper, config manager order.
   */
  @Override
  public ConsumerResultProcessor get() {
    ConsumerResultProcessor instance = new ConsumerResultProcessor();
    ConsumerResultProcessor_MembersInjector.injectMConsumerParser(instance, mConsumerParserProvider.get());
    ConsumerResultProcessor_MembersInjector.injectMEventWrapper(instance, mEventWrapperProvider.get());
    ConsumerResultProcessor_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    return instance;
  }

  public static ConsumerResultProcessor_Factory create(Provider<IConsumerModelParser> mConsumerParserProvider, Provider<ConsumerEventWrapper> mEventWrapperProvider, Provider<ConfigManager> mConfigManagerProvider) {
    return new ConsumerResultProcessor_Factory(mConsumerParserProvider, mEventWrapperProvider, mConfigManagerProvider);
  }

  /**
   * Returns an instance with all injected fields still null. Callers must inject the fields before
   * calling process, or it fails on the parser or the config manager.
   */
  public static ConsumerResultProcessor newInstance() {
    return new ConsumerResultProcessor();
  }
}
