/*
 * Creates RegistrationResponseProcessor instances, setting the shared result processor and event
 * wrapper through the members injector's static setters.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.consumerauth.ConsumerEventWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationResponseProcessor_Factory implements Factory<RegistrationResponseProcessor> {
  private final Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider;
  private final Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider;

  public RegistrationResponseProcessor_Factory(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    this.mConsumerResultProcessorProvider = mConsumerResultProcessorProvider;
    this.mConsumerEventWrapperProvider = mConsumerEventWrapperProvider;
  }

  /**
   * Builds a new processor on every call. It takes one value from each provider, setting the
   * result processor before the event wrapper.
   */
  @Override
  public RegistrationResponseProcessor get() {
    RegistrationResponseProcessor instance = new RegistrationResponseProcessor();
    RegistrationResponseProcessor_MembersInjector.injectMConsumerResultProcessor(instance, mConsumerResultProcessorProvider.get());
    RegistrationResponseProcessor_MembersInjector.injectMConsumerEventWrapper(instance, mConsumerEventWrapperProvider.get());
    return instance;
  }

  public static RegistrationResponseProcessor_Factory create(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    return new RegistrationResponseProcessor_Factory(mConsumerResultProcessorProvider, mConsumerEventWrapperProvider);
  }

  /**
   * Returns a processor with both fields null. Invoking process on it fails at the delegate call
   * unless the fields are injected first.
   */
  public static RegistrationResponseProcessor newInstance() {
    return new RegistrationResponseProcessor();
  }
}
