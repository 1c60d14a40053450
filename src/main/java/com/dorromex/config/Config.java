/*
 * Static entry point that checks the context and returns the config manager held by the shared
 * DependencyFactory instance.
 */
package com.dorromex.config;

import android.content.Context;

import com.dorromex.config.internal.DependencyFactory;
import com.dorromex.utility.Parameter;

public final class Config {
  private Config() {
  }

  /**
   * Synchronized on the Config class, so concurrent callers reach the factory one at a time.
   */
  public static synchronized ConfigManager getConfigManager(Context context) {
    Parameter.isNotNull(context, "Parameter context must not be null.");
    return DependencyFactory.getInstance().getConfigManager(context);
  }
}
