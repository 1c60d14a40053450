/*
 * Exposes TpAuthModule.providesSyncKeyContainer as a Factory. get and the static method both call
 * the module and throw if it returns null. The class keeps no state, so each get returns a new
 * SyncKeyContainer unless the caller caches it.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.tappointauth.sync.SyncKeyContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class TpAuthModule_ProvidesSyncKeyContainerFactory implements Factory<SyncKeyContainer> {
  private final TpAuthModule module;

  public TpAuthModule_ProvidesSyncKeyContainerFactory(TpAuthModule module) {
    this.module = module;
  }

  @Override
  public SyncKeyContainer get() {
    return providesSyncKeyContainer(module);
  }

  public static TpAuthModule_ProvidesSyncKeyContainerFactory create(TpAuthModule module) {
    return new TpAuthModule_ProvidesSyncKeyContainerFactory(module);
  }

  public static SyncKeyContainer providesSyncKeyContainer(TpAuthModule instance) {
    return Preconditions.checkNotNull(instance.providesSyncKeyContainer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
