/*
 * Supplies PrepareSyncResultProcessor instances to Dagger through one shared stateless factory;
 * get and newInstance each build a fresh processor on every call.
 */
package com.dorromex.tappointauth.sync;

import dagger.internal.Factory;

public final class PrepareSyncResultProcessor_Factory implements Factory<PrepareSyncResultProcessor> {
  /**
   * One shared factory suffices because it holds no state.
   */
  private static final PrepareSyncResultProcessor_Factory INSTANCE = new PrepareSyncResultProcessor_Factory();

  @Override
  public PrepareSyncResultProcessor get() {
    return new PrepareSyncResultProcessor();
  }

  public static PrepareSyncResultProcessor_Factory create() {
    return INSTANCE;
  }

  public static PrepareSyncResultProcessor newInstance() {
    return new PrepareSyncResultProcessor();
  }
}
