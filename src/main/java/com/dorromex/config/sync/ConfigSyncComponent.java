package com.dorromex.config.sync;

import dagger.Subcomponent;

/** Sub component for sync dependencies */
@Subcomponent(
  modules = {ConfigSyncModule.class}
)
public interface ConfigSyncComponent {
  // The initializer calls this to get the processor it registers for sync.
  ConfigSyncProcessorImpl getConfigSyncProcessorImpl();
}
