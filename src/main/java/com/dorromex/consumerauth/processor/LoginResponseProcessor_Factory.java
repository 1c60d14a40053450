/*
 * Creates LoginResponseProcessor instances, injecting the shared result processor and event
 * wrapper after construction.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.consumerauth.ConsumerEventWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginResponseProcessor_Factory implements Factory<LoginResponseProcessor> {
  private final Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider;
  private final Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider;

  public LoginResponseProcessor_Factory(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    this.mConsumerResultProcessorProvider = mConsumerResultProcessorProvider;
    this.mConsumerEventWrapperProvider = mConsumerEventWrapperProvider;
  }

  /**
   * Each call builds a new processor and requests a ConsumerResultProcessor from its provider,
   * which may itself construct a new one with its own dependencies.
   */
  @Override
  public LoginResponseProcessor get() {
    LoginResponseProcessor instance = new LoginResponseProcessor();
    LoginResponseProcessor_MembersInjector.injectMConsumerResultProcessor(instance, mConsumerResultProcessorProvider.get());
    LoginResponseProcessor_MembersInjector.injectMConsumerEventWrapper(instance, mConsumerEventWrapperProvider.get());
    return instance;
  }

  public static LoginResponseProcessor_Factory create(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    return new LoginResponseProcessor_Factory(mConsumerResultProcessorProvider, mConsumerEventWrapperProvider);
  }

  /**
   * Leaves both fields null. Calling process on such an instance fails when it reaches the
   * delegate.
   */
  public static LoginResponseProcessor newInstance() {
    return new LoginResponseProcessor();
  }
}
