/*
 * Creates ConsumerRequestDetailBuilder instances. get takes a ConfigManager from the provider and
 * builds a new builder on every call, with no caching. create wraps a provider, while newInstance
 * builds directly from a ConfigManager already in hand.
 */
package com.dorromex.consumerauth.model;

import com.dorromex.config.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsumerRequestDetailBuilder_Factory implements Factory<ConsumerRequestDetailBuilder> {
  private final Provider<ConfigManager> configManagerProvider;

  public ConsumerRequestDetailBuilder_Factory(Provider<ConfigManager> configManagerProvider) {  
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public ConsumerRequestDetailBuilder get() {  
    return new ConsumerRequestDetailBuilder(configManagerProvider.get());
  }

  public static ConsumerRequestDetailBuilder_Factory create(Provider<ConfigManager> configManagerProvider) {  
    return new ConsumerRequestDetailBuilder_Factory(configManagerProvider);
  }

  public static ConsumerRequestDetailBuilder newInstance(ConfigManager configManager) {  
    return new ConsumerRequestDetailBuilder(configManager);
  }
}
