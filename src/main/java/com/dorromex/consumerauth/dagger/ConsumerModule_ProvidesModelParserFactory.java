/*
 * Supplies the model parser by calling the module, which returns the parser passed to its
 * constructor. Each get calls the module again and keeps no copy.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.model.parser.IConsumerModelParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsumerModule_ProvidesModelParserFactory implements Factory<IConsumerModelParser> {
  private final ConsumerModule module;

  public ConsumerModule_ProvidesModelParserFactory(ConsumerModule module) {  
    this.module = module;
  }

  @Override
  public IConsumerModelParser get() {  
    return providesModelParser(module);
  }

  public static ConsumerModule_ProvidesModelParserFactory create(ConsumerModule module) {  
    return new ConsumerModule_ProvidesModelParserFactory(module);
  }

  /**
   * checkNotNull throws if the parser is null, although the module's constructor already rejects a
   * null parser.
   */
  public static IConsumerModelParser providesModelParser(ConsumerModule instance) {  
    return Preconditions.checkNotNull(
        instance.providesModelParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
