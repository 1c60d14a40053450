/*
 * Gives Dagger a stateless factory for SyncProcessorContainer; get and newInstance each build a
 * new container with the no-argument constructor, so sharing one container needs a scope above
 * this factory.
 */
package com.dorromex.tappointauth.sync;

import dagger.internal.Factory;

public final class SyncProcessorContainer_Factory implements Factory<SyncProcessorContainer> {
  private static final SyncProcessorContainer_Factory INSTANCE = new SyncProcessorContainer_Factory();

  @Override
  public SyncProcessorContainer get() {
    return new SyncProcessorContainer();
  }

  public static SyncProcessorContainer_Factory create() {
    return INSTANCE;
  }

  public static SyncProcessorContainer newInstance() {
    return new SyncProcessorContainer();
  }
}
