/*
 * Fills the processor field of AsyncConsumerController: injectMembers takes one ConsumerController
 * from the provider on each call and passes it to the static setter. The setter writes the field
 * directly.
 */
package com.dorromex.consumerauth.async;

import com.dorromex.consumerauth.ConsumerController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsyncConsumerController_MembersInjector implements MembersInjector<AsyncConsumerController> {
  private final Provider<ConsumerController> mProcessorProvider;

  public AsyncConsumerController_MembersInjector(Provider<ConsumerController> mProcessorProvider) {
    this.mProcessorProvider = mProcessorProvider;
  }

  public static MembersInjector<AsyncConsumerController> create(Provider<ConsumerController> mProcessorProvider) {
    return new AsyncConsumerController_MembersInjector(mProcessorProvider);
  }

  @Override
  public void injectMembers(AsyncConsumerController instance) {
    injectMProcessor(instance, mProcessorProvider.get());
  }

  /**
   * The direct write works only while the field stays non-private and in this package.
   */
  public static void injectMProcessor(AsyncConsumerController instance, ConsumerController mProcessor) {
    instance.mProcessor = mProcessor;
  }
}
