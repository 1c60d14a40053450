/*
 * Runs an unfiltered, continuous low-power LE scan on API 21 and later and turns its results into
 * batches of beacon events. Every result passes through addResult, which parses it into a set, so
 * sightings that compare equal collapse into one. addResult hands the listener a copy once the
 * configured scan duration has passed since the start or the previous hand-over. The check only
 * runs when a result arrives, so with no results nothing is delivered. The running flag is static,
 * so all instances in the process share one started state.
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
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dorromex.ble.interfaces.TimeHelper;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScannerLowPowerImpl implements BleScanner {

    private static final String TAG = BleScannerLowPowerImpl.class.getName();
    private BleScannerListener mListener;
    /**
     * Shared across instances; getAndSet lets only the first of repeated or concurrent starts
     * reach startScan.
     */
    private volatile static AtomicBoolean isScanning = new AtomicBoolean(false);
    private Context mContext;
    private BleScannerParser mParser;
    private ConfigManager mConfigManager;
    private TimeHelper mTimeHelper;
    private AtomicLong mLastResultTime;
    private Set<BeaconEvent> mDiscoveredBeaconEvents;

    public BleScannerLowPowerImpl(@NonNull final Context context,
                                  @NonNull final BleScannerParser parser,
                                  @NonNull final ConfigManager configManager,
                                  @NonNull final TimeHelper timeHelper) {

        this.mContext = context;
        this.mParser = parser;
        this.mConfigManager = configManager;
        this.mTimeHelper = timeHelper;
        this.mDiscoveredBeaconEvents = new HashSet<>();
        this.mLastResultTime = new AtomicLong();
    }

    /**
     * Starts a continuous low-power scan. Every result is parsed into the set of discovered beacons, which is handed
     * to the listener once the configured scan duration has passed since the last hand-over.
     */
    @Override
    public void startScanning() {
        // Fine or coarse location plus BLUETOOTH_ADMIN are required; without them the method
        // returns before touching the running flag.
        if (!isPermissionGranted()) {
            Log.w(TAG, "Scanning not started, permission missing.");
            return;
        }
        BluetoothLeScanner scanner = getBluetoothLeScanner();
        // A null scanner (no adapter or Bluetooth off) is checked first, so the flag is set only
        // when a scan will really start.
        if (scanner == null || isScanning.getAndSet(true)) {
            return;
        }
        // Marks the start of the first batch window; the elapsed-time check in addResult measures
        // from here.
        mLastResultTime.set(mTimeHelper.getCurrentTimeMilliseconds());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        // A null filter list means every advertisement is reported.
        scanner.startScan(null, settings, mScanCallback);
    }

    @Override
    public void stopScanning() {
        BluetoothLeScanner scanner = getBluetoothLeScanner();
        // getAndSet runs first, so the flag is cleared even when Bluetooth is now off and no
        // scanner is available, letting a later start run.
        if (isScanning.getAndSet(false) && scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    @Override
    public void setScanListener(BleScannerListener listener) {
        this.mListener = listener;
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                addResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w(TAG, "Scan failed with error " + errorCode);
            // Clearing the flag lets the next startScanning attempt a new scan.
            isScanning.set(false);
        }
    };

    /**
     * Synchronized because scan callbacks can arrive on other threads; it serializes updates to
     * the set and the time mark.
     */
    private synchronized void addResult(ScanResult result) {
        // Results without a scan record are not parsed but still drive the elapsed-time check
        // below.
        if (result.getScanRecord() != null) {
            BeaconEvent event = mParser.parse(result.getDevice().getAddress(), result.getScanRecord().getBytes(),
                    result.getRssi());
            if (event != null) {
                mDiscoveredBeaconEvents.add(event);
            }
        }
        long now = mTimeHelper.getCurrentTimeMilliseconds();
        // E.g. with a 10000 ms duration and a mark at 5000, a result at 14999 is only collected,
        // while one at 15000 triggers delivery and moves the mark to 15000.
        if (now - mLastResultTime.get() >= mConfigManager.getBLEConfig().getBeaconScanDuration()) {
            mLastResultTime.set(now);
            // Without a listener the mark still moves on but the set is kept, so events build up
            // until a listener is set.
            if (mListener != null) {
                // A copy is handed over, so clearing the set leaves the listener's list intact.
                List<BeaconEvent> discovered = new ArrayList<>(mDiscoveredBeaconEvents);
                mDiscoveredBeaconEvents.clear();
                mListener.onScanComplete(discovered);
            }
        }
    }

    private BluetoothLeScanner getBluetoothLeScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private boolean isPermissionGrantedForPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean isPermissionGranted() {
        return (isPermissionGrantedForPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isPermissionGrantedForPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                isPermissionGrantedForPermission(Manifest.permission.BLUETOOTH_ADMIN);
    }
}
