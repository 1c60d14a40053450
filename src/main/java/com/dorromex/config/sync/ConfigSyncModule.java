/*
 * Empty Dagger module for the config sync subcomponent; CONFIG_SYNC_GRAPH_KEY is the repository
 * key the initializer stores it under.
 */
package com.dorromex.config.sync;

import dagger.Module;

@Module
public class ConfigSyncModule {
  public static final int CONFIG_SYNC_GRAPH_KEY = 122;
}
