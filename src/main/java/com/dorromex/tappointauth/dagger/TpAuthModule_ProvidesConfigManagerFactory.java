/*
 * Exposes TpAuthModule.providesConfigManager as a Factory. get and the static method both call the
 * module and reject a null result with a runtime error. Since the module returns its stored field,
 * each call yields the same ConfigManager.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.config.ConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesConfigManagerFactory implements Factory<ConfigManager> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesConfigManagerFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public ConfigManager get() {
    return providesConfigManager(module);
  }

  public static TpAuthModule_ProvidesConfigManagerFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesConfigManagerFactory(module);
  }

  public static ConfigManager providesConfigManager(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
