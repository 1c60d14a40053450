/*
 * Assigns the two @Inject fields of an existing RegistrationResponseProcessor. Values come from
 * the stored providers in injectMembers, or from values passed to the static setters shared with
 * the factory.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.consumerauth.ConsumerEventWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationResponseProcessor_MembersInjector implements MembersInjector<RegistrationResponseProcessor> {
  private final Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider;
  private final Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider;

  public RegistrationResponseProcessor_MembersInjector(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    this.mConsumerResultProcessorProvider = mConsumerResultProcessorProvider;
    this.mConsumerEventWrapperProvider = mConsumerEventWrapperProvider;
  }

  public static MembersInjector<RegistrationResponseProcessor> create(Provider<ConsumerResultProcessor> mConsumerResultProcessorProvider, Provider<ConsumerEventWrapper> mConsumerEventWrapperProvider) {
    return new RegistrationResponseProcessor_MembersInjector(mConsumerResultProcessorProvider, mConsumerEventWrapperProvider);
  }

  /**
   * Overwrites both fields on each call with new provider values.
   */
  @Override
  public void injectMembers(RegistrationResponseProcessor instance) {
    injectMConsumerResultProcessor(instance, mConsumerResultProcessorProvider.get());
    injectMConsumerEventWrapper(instance, mConsumerEventWrapperProvider.get());
  }

  /**
   * Relies on package-private field access, so moving either class to another package or making
   * the field private breaks this assignment.
   */
  public static void injectMConsumerResultProcessor(RegistrationResponseProcessor instance, ConsumerResultProcessor mConsumerResultProcessor) {
    instance.mConsumerResultProcessor = mConsumerResultProcessor;
  }

  public static void injectMConsumerEventWrapper(RegistrationResponseProcessor instance, ConsumerEventWrapper mConsumerEventWrapper) {
    instance.mConsumerEventWrapper = mConsumerEventWrapper;
  }
}
