package com.dorromex.config.internal;

/**
 * Callback used by editors to notify the {@link com.dorromex.config.ConfigManager} that changes have been
 * written to the config.
 */
interface CommitListener {

  /**
   * Notifies the config manager that changes have been written to the config.
   */
  void onCommit();
}
