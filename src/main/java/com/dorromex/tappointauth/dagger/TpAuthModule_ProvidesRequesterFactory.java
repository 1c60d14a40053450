/*
 * Turns TpAuthModule.providesRequester into a Factory. get delegates to the static method, which
 * calls the module and rejects null. The module returns the requester it was built with, so every
 * call yields that one instance.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.tappointauth.connect.IHttpRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesRequesterFactory implements Factory<IHttpRequester> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesRequesterFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public IHttpRequester get() {
    return providesRequester(module);
  }

  public static TpAuthModule_ProvidesRequesterFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesRequesterFactory(module);
  }

  public static IHttpRequester providesRequester(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesRequester(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
