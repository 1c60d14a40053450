package com.dorromex.config;

/**
 * Fluent editor for the two sync timestamps, ending in commit().
 */
public interface SyncConfigEditor {
  SyncConfigEditor setLastSyncTime(int time);
  SyncConfigEditor setLastTriggerSyncTime(long time);

  void commit();
}
