/*
 * Gives Dagger a stateless factory that builds a new SyncKeyContainer on every get or newInstance
 * call.
 */
package com.dorromex.tappointauth.sync;

import dagger.internal.Factory;

public final class SyncKeyContainer_Factory implements Factory<SyncKeyContainer> {
  private static final SyncKeyContainer_Factory INSTANCE = new SyncKeyContainer_Factory();

  @Override
  public SyncKeyContainer get() {
    return new SyncKeyContainer();
  }

  /**
   * Returns the same shared factory each time.
   */
  public static SyncKeyContainer_Factory create() {
    return INSTANCE;
  }

  public static SyncKeyContainer newInstance() {
    return new SyncKeyContainer();
  }
}
