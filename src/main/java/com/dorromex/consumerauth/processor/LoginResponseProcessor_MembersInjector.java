/*
 * Sets the two @Inject fields on an existing LoginResponseProcessor, either from providers through
 * injectMembers or from given values through the static setters that the factory calls.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.consumerauth.ConsumerEventWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginResponseProcessor_MembersInjector implements MembersInjector<LoginResponseProcessor> {
  private final Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider;
  private final Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider;

  public LoginResponseProcessor_MembersInjector(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    this.mConsumerResultProcessorProvider = mConsumerResultProcessorProvider;
    this.mConsumerEventWrapperProvider = mConsumerEventWrapperProvider;
  }

  public static MembersInjector<LoginResponseProcessor> create(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    return new LoginResponseProcessor_MembersInjector(mConsumerResultProcessorProvider, mConsumerEventWrapperProvider);
  }

  /**
   * Replaces both fields with fresh provider values. The result processor is set before the event
   * wrapper.
   */
  @Override
  public void injectMembers(LoginResponseProcessor instance) {
    injectMConsumerResultProcessor(instance, mConsumerResultProcessorProvider.get());
    injectMConsumerEventWrapper(instance, mConsumerEventWrapperProvider.get());
  }

  /**
   * Direct field writes require this class to stay in the processor's package, because the fields
   * have package access.
   */
  public static void injectMConsumerResultProcessor(LoginResponseProcessor instance, ConsumerResultProcessor mConsumerResultProcessor) {
    instance.mConsumerResultProcessor = mConsumerResultProcessor;
  }

  public static void injectMConsumerEventWrapper(LoginResponseProcessor instance, ConsumerEventWrapper mConsumerEventWrapper) {
    instance.mConsumerEventWrapper = mConsumerEventWrapper;
  }
}
