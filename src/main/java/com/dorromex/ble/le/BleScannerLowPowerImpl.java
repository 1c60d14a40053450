package com.dorromex.ble.le;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.dorromex.ble.interfaces.TimeHelper;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Chosen by LeDependencyFactory for the automatic scanner on API 21 and above.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScannerLowPowerImpl implements BleScanner {

    private static final String TAG = BleScannerLowPowerImpl.class.getName();
    private BleScannerListener mListener;
    /**
     * Static, so this scanning flag is shared by every instance in the process.
     */
    private volatile static AtomicBoolean isScanning = new AtomicBoolean(false);
    private Context mContext;
    private BleScannerParser mParser;
    private ConfigManager mConfigManager;
    private TimeHelper mTimeHelper;
    private AtomicLong mLastResultTime;
    /**
     * A set, so an event equal to one already held is stored only once.
     */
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

    @Override
    public void startScanning() {
    }

    @Override
    public void stopScanning() {
    }

    @Override
    public void setScanListener(BleScannerListener listener) {
    }

    private boolean isPermissionGrantedForPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only with BLUETOOTH_ADMIN plus at least one location permission; fine or coarse
     * location alone is enough for the location part.
     */
    protected boolean isPermissionGranted() {
        return (isPermissionGrantedForPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isPermissionGrantedForPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                isPermissionGrantedForPermission(Manifest.permission.BLUETOOTH_ADMIN);
    }
}
