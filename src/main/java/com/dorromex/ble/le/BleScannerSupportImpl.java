/*
 * Scans for the configured duration with BluetoothAdapter's LE scan, the scanner chosen on API 18
 * to 20, and delivers what was found when the session ends. It follows the same cycle of start,
 * timed completion and stop as the manual scanner. It checks no permissions and takes the running
 * flag from the platform's start result.
 */
package com.dorromex.ble.le;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the API level specific components needed to perform a BLE scan
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BleScannerSupportImpl implements BleScanner {

    private Context mContext;
    private BleScannerListener mListener;
    private BleScannerParser mParser;
    private Handler mHandler;
    private Set<BeaconEvent> mDiscoveredBeaconEvents;
    private ConfigManager mConfigManager;

    public BleScannerSupportImpl(@NonNull final Context context,
                                 @NonNull final BleScannerParser parser,
                                 @NonNull final ConfigManager configManager) {

        this.mContext = context;
        this.mParser = parser;
        this.mHandler = new Handler();
        this.mDiscoveredBeaconEvents = new HashSet<>();
        this.mConfigManager = configManager;
    }

    private boolean mScanning;

    /**
     * Scans with BluetoothAdapter's LE scan for the configured scan duration, then hands the discovered beacons to
     * the listener.
     */
    @Override
    public synchronized void startScanning() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || mScanning) {
            return;
        }
        // The flag takes startLeScan's result, so a refused start leaves it false and posts no
        // completion.
        mScanning = adapter.startLeScan(mLeScanCallback);
        if (mScanning) {
            mHandler.postDelayed(mCompleteScan, mConfigManager.getBLEConfig().getBeaconScanDuration());
        }
    }

    @Override
    public synchronized void stopScanning() {
        // Cancels a pending completion so an early stop is not repeated later by the timer.
        mHandler.removeCallbacks(mCompleteScan);
        if (mScanning) {
            mScanning = false;
            // Only a missing adapter skips stopLeScan; collected events are delivered either way.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(mLeScanCallback);
            }
            completeLeScan();
        }
    }

    private final Runnable mCompleteScan = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Raw scan record bytes go straight to the parser; a null event means the
            // advertisement was not recognized and it is dropped.
            BeaconEvent event = mParser.parse(device.getAddress(), scanRecord, rssi);
            if (event != null) {
                synchronized (BleScannerSupportImpl.this) {
                    mDiscoveredBeaconEvents.add(event);
                }
            }
        }
    };

    /**
     * Sets the listener which will be informed when the scan is complete
     *
     * @param listener A listener for BLE scan events. Cannot be null.
     */
    @Override
    public void setScanListener(BleScannerListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs with the lock held from stopScanning; the listener gets a copy, so clearing afterwards
     * leaves its list intact. Without a listener nothing is cleared and events carry over to the
     * next session.
     */
    private void completeLeScan() {
        if (mListener != null) {
            mListener.onScanComplete(new ArrayList<BeaconEvent>(mDiscoveredBeaconEvents));
            mDiscoveredBeaconEvents.clear();
        }
    }
}
