/*
 * Supplies the Logout-qualified AbstractProcessor. On each get it takes a LogoutResponseProcessor
 * from its provider, routes it through the module's binding method and returns the result. It
 * caches nothing, so whether callers share an instance depends on what the provider returns.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.consumerauth.processor.LogoutResponseProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumerModule_ProvideLogoutResponseProcessorFactory implements Factory<AbstractProcessor> {
  private final ConsumerModule module;
  private final Provider<LogoutResponseProcessor> processorProvider;

  public ConsumerModule_ProvideLogoutResponseProcessorFactory(ConsumerModule module, Provider<LogoutResponseProcessor> processorProvider) {  
    this.module = module;
    this.processorProvider = processorProvider;
  }

  @Override
  public AbstractProcessor get() {  
    return provideLogoutResponseProcessor(module, processorProvider.get());
  }

  public static ConsumerModule_ProvideLogoutResponseProcessorFactory create(ConsumerModule module, Provider<LogoutResponseProcessor> processorProvider) {  
    return new ConsumerModule_ProvideLogoutResponseProcessorFactory(module, processorProvider);
  }

  /**
   * The module method only returns its argument. checkNotNull throws with this message if the
   * result is null, so a null processor fails here rather than later inside the controller.
   */
  public static AbstractProcessor provideLogoutResponseProcessor(ConsumerModule instance, LogoutResponseProcessor processor) {  
    return Preconditions.checkNotNull(
        instance.provideLogoutResponseProcessor(processor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
