package com.dorromex.config.internal;

import android.content.Context;

import com.dorromex.config.ConfigEditor;
import com.dorromex.config.TappointConfig;

/**
 * Implementations of this class are used to perform Config migrations
 * (i.e. transforms applied to TappointConfig keys).
 */
interface Migrator {
  /**
   * Applies the migration to the provided {@link ConfigEditor}
   *
   * @param context A context
   * @param config The {@link TappointConfig} that the migration should be applied on
   * @param configEditor A {@link ConfigEditor} to which modifications, if any, should be applied
   * @return The ConfigEditor with the applied migrations
   */
  ConfigEditor migrate(Context context, TappointConfig config, ConfigEditor configEditor);
}
