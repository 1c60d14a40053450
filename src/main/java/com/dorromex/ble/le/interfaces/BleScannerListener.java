/*
 * Callback through which a finished scan hands over the list of beacon events it collected.
 */
package com.dorromex.ble.le.interfaces;

import android.support.annotation.NonNull;

import com.dorromex.ble.model.BeaconEvent;

import java.util.List;

public interface BleScannerListener {
  /**
   * Called when scan completes.
   */
  void onScanComplete(@NonNull List<BeaconEvent> beaconEvents);
}
