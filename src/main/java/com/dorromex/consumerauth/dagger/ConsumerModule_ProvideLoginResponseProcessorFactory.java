/*
 * Supplies the Login-qualified AbstractProcessor. On each get it takes a LoginResponseProcessor
 * from its provider, passes it through the module's binding method and returns the result. It
 * caches nothing, so whether callers share an instance depends on what the provider returns.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.consumerauth.processor.LoginResponseProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumerModule_ProvideLoginResponseProcessorFactory implements Factory<AbstractProcessor> {
  private final ConsumerModule module;
  private final Provider<LoginResponseProcessor> processorProvider;

  public ConsumerModule_ProvideLoginResponseProcessorFactory(ConsumerModule module, Provider<LoginResponseProcessor> processorProvider) {  
    this.module = module;
    this.processorProvider = processorProvider;
  }

  @Override
  public AbstractProcessor get() {  
    return provideLoginResponseProcessor(module, processorProvider.get());
  }

  public static ConsumerModule_ProvideLoginResponseProcessorFactory create(ConsumerModule module, Provider<LoginResponseProcessor> processorProvider) {  
    return new ConsumerModule_ProvideLoginResponseProcessorFactory(module, processorProvider);
  }

  /**
   * The module method only returns its argument. checkNotNull throws with this message if the
   * result is null, so a null processor fails here rather than later inside the controller.
   */
  public static AbstractProcessor provideLoginResponseProcessor(ConsumerModule instance, LoginResponseProcessor processor) {  
    return Preconditions.checkNotNull(
        instance.provideLoginResponseProcessor(processor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
