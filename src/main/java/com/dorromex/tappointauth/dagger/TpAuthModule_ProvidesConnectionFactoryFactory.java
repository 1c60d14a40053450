/*
 * Turns TpAuthModule.providesConnectionFactory into a Factory. get delegates to the static method,
 * which calls the module and throws if the result is null. Nothing is cached here, so each get
 * builds a new UrlConnectionFactory unless the caller caches it.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.tappointauth.connect.IConnectionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesConnectionFactoryFactory implements Factory<IConnectionFactory> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesConnectionFactoryFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public IConnectionFactory get() {
    return providesConnectionFactory(module);
  }

  public static TpAuthModule_ProvidesConnectionFactoryFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesConnectionFactoryFactory(module);
  }

  public static IConnectionFactory providesConnectionFactory(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesConnectionFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
