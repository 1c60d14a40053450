/*
 * Supplies the Register-qualified AbstractProcessor. On each get it takes a
 * RegistrationResponseProcessor from its provider, routes it through the module's binding method
 * and returns the result. It caches nothing, so whether callers share an instance depends on what
 * the provider returns.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.consumerauth.processor.RegistrationResponseProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsumerModule_ProvideRegisterResponseProcessorFactory implements Factory<AbstractProcessor> {
  private final ConsumerModule module;
  private final Provider<RegistrationResponseProcessor> processorProvider;

  public ConsumerModule_ProvideRegisterResponseProcessorFactory(ConsumerModule module, Provider<RegistrationResponseProcessor> processorProvider) {  
    this.module = module;
    this.processorProvider = processorProvider;
  }

  @Override
  public AbstractProcessor get() {  
    return provideRegisterResponseProcessor(module, processorProvider.get());
  }

  public static ConsumerModule_ProvideRegisterResponseProcessorFactory create(ConsumerModule module, Provider<RegistrationResponseProcessor> processorProvider) {  
    return new ConsumerModule_ProvideRegisterResponseProcessorFactory(module, processorProvider);
  }

  /**
   * The module method only returns its argument. checkNotNull throws with this message if the
   * result is null, so a null processor fails here rather than later inside the controller.
   */
  public static AbstractProcessor provideRegisterResponseProcessor(ConsumerModule instance, RegistrationResponseProcessor processor) {  
    return Preconditions.checkNotNull(
        instance.provideRegisterResponseProcessor(processor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
