package com.dorromex.config;

/**
 * Read-only sync timestamps; the last sync time is an int while the trigger time is a long.
 */
public interface SyncConfig {
  int getLastSyncTime();
  long getLastTriggerSyncTime();
}
