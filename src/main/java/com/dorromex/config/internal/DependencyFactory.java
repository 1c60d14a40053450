/*
 * Keeps one process-wide factory that builds the config manager lazily on the first request and
 * returns that same manager on every later call. The protected getters each return a new parser,
 * config factory, subject and migrator, and in this class they are called only while that manager
 * is first built.
 */
package com.dorromex.config.internal;

import android.content.Context;

import com.dorromex.config.ConfigManager;

/**
 * Factory for creating and providing dependencies for the
 * library.
 */
public class DependencyFactory {
  private ConfigManager configManager;

  private static DependencyFactory sInstance;

  private DependencyFactory() {

  }

  public static synchronized DependencyFactory getInstance() {
    if (sInstance == null) {
      sInstance = new DependencyFactory();
    }
    return sInstance;
  }

  /**
   * Only the context from the first call is used; once the manager exists, contexts passed to
   * later calls are ignored.
   */
  public synchronized ConfigManager getConfigManager(Context context) {
    if (configManager == null) {
      configManager = new ConfigManagerImpl(context, getConfigFactory(), getConfigParser(),
          getConfigSubject(), getMigrator());
    }
    return configManager;
  }

  protected ConfigParser getConfigParser() {
    return new ConfigParserImpl();
  }

  protected ConfigFactory getConfigFactory() {
    return new ConfigFactory();
  }

  protected ConfigSubject getConfigSubject() {
    return new ConfigSubject();
  }

  protected Migrator getMigrator() {
    return new SharedPrefsMigrator();
  }
}
