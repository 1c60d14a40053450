/*
 * Turns TpAuthModule.providesAnalyticsWrapper into a Factory. Both get and the static method call
 * the module method and throw if it returns null. The class caches nothing, so with the module
 * method as written, each get returns a new TpEventWrapper.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.tappointauth.TpEventWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesAnalyticsWrapperFactory implements Factory<TpEventWrapper> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesAnalyticsWrapperFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public TpEventWrapper get() {
    return providesAnalyticsWrapper(module);
  }

  public static TpAuthModule_ProvidesAnalyticsWrapperFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesAnalyticsWrapperFactory(module);
  }

  public static TpEventWrapper providesAnalyticsWrapper(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesAnalyticsWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
