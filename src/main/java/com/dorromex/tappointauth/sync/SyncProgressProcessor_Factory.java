/*
 * Gives Dagger a stateless factory for the SyncProgressProcessor that SyncProgressRequester uses
 * to parse responses; every get or newInstance call returns a new processor.
 */
package com.dorromex.tappointauth.sync;

import dagger.internal.Factory;

public final class SyncProgressProcessor_Factory implements Factory<SyncProgressProcessor> {
  private static final SyncProgressProcessor_Factory INSTANCE = new SyncProgressProcessor_Factory();

  @Override
  public SyncProgressProcessor get() {
    return new SyncProgressProcessor();
  }

  public static SyncProgressProcessor_Factory create() {
    return INSTANCE;
  }

  public static SyncProgressProcessor newInstance() {
    return new SyncProgressProcessor();
  }
}
