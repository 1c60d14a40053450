/*
 * Runs one balanced-mode LE scan session lasting the configured scan duration on API 21 and later,
 * and delivers everything found at the end. startScanning starts the platform scan and posts
 * mCompleteScan on a Handler. When that fires, or when stopScanning is called earlier, the scan
 * stops and the listener gets a copy of the collected set. The synchronized start and stop methods
 * and the callback's synchronized block share one monitor, so the flag and the set change under
 * the same lock.
 */
package com.dorromex.ble.le;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScannerManualImpl implements BleScanner {

    private static final String TAG = BleScannerManualImpl.class.getName();
    private Context mContext;
    private BleScannerParser mParser;
    private Handler mHandler;
    private Set<BeaconEvent> mDiscoveredBeaconEvents;
    private BleScannerListener mListener;
    private ConfigManager mConfigManager;

    public BleScannerManualImpl(@NonNull final Context context,
                                @NonNull final BleScannerParser parser,
                                @NonNull final ConfigManager configManager) {

        this.mContext = context;
        this.mParser = parser;
        // The Handler binds to the Looper of the thread running the constructor, so the completion
        // runnable runs on that thread.
        this.mHandler = new Handler();
        this.mDiscoveredBeaconEvents = new HashSet<>();
        this.mConfigManager = configManager;
    }

    /**
     * True from a started scan until stopScanning; blocks a second start while a session runs.
     */
    private boolean mScanning;

    /**
     * Scans for the configured scan duration, then hands the discovered beacons to the listener.
     */
    @Override
    public synchronized void startScanning() {
        if (!isPermissionGranted()) {
            Log.w(TAG, "Scanning not started, permission missing.");
            return;
        }
        BluetoothLeScanner scanner = getBluetoothLeScanner();
        // With no adapter, Bluetooth off, or a session already running, nothing starts and no
        // completion is posted.
        if (scanner == null || mScanning) {
            return;
        }
        mScanning = true;
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
        scanner.startScan(null, settings, mScanCallback);
        // E.g. a duration of 10000 ms ends the session 10 seconds after the start unless
        // stopScanning runs first.
        mHandler.postDelayed(mCompleteScan, mConfigManager.getBLEConfig().getBeaconScanDuration());
    }

    @Override
    public synchronized void stopScanning() {
        // Removing the pending completion first means an early stop is not followed by another
        // call from the timer.
        mHandler.removeCallbacks(mCompleteScan);
        // A stop with no running session only cancels the completion and delivers nothing.
        if (mScanning) {
            mScanning = false;
            BluetoothLeScanner scanner = getBluetoothLeScanner();
            // If Bluetooth was turned off mid-session, the platform stop is skipped but collected
            // events are still delivered.
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
            // Without a listener the set is kept and merged into the next session's delivery.
            if (mListener != null) {
                // A copy is handed over, so clearing the set leaves the listener's list intact.
                List<BeaconEvent> discovered = new ArrayList<>(mDiscoveredBeaconEvents);
                mDiscoveredBeaconEvents.clear();
                mListener.onScanComplete(discovered);
            }
        }
    }

    @Override
    public void setScanListener(BleScannerListener listener) {
        this.mListener = listener;
    }

    private final Runnable mCompleteScan = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getScanRecord() != null) {
                // Parsing runs outside the lock; only the set update is synchronized, on the same
                // monitor as start and stop.
                BeaconEvent event = mParser.parse(result.getDevice().getAddress(),
                        result.getScanRecord().getBytes(), result.getRssi());
                if (event != null) {
                    synchronized (BleScannerManualImpl.this) {
                        mDiscoveredBeaconEvents.add(event);
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure only logs; the session stays marked as running until the posted completion
            // stops it.
            Log.w(TAG, "Scan failed with error " + errorCode);
        }
    };

    private BluetoothLeScanner getBluetoothLeScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    protected boolean isPermissionGranted() {
        return (isPermissionGrantedForPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isPermissionGrantedForPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                isPermissionGrantedForPermission(Manifest.permission.BLUETOOTH_ADMIN);
    }

    private boolean isPermissionGrantedForPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
