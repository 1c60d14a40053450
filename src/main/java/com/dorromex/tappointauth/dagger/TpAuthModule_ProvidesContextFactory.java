/*
 * Exposes TpAuthModule.providesContext as a Factory. get and the static method both call the
 * module and throw on a null result. The module returns its stored context, so every call yields
 * the same Context.
 */
package com.dorromex.tappointauth.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesContextFactory implements Factory<Context> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesContextFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static TpAuthModule_ProvidesContextFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
