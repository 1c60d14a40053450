package com.dorromex.ble.le;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Returned by getBleManualScanner on API 21 and above. It is cached separately from the automatic
 * scanner.
 */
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
        // A no-argument Handler binds to the constructing thread's Looper, so the constructor must
        // run on a thread that has one.
        this.mHandler = new Handler();
        this.mDiscoveredBeaconEvents = new HashSet<>();
        this.mConfigManager = configManager;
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

    /**
     * Same rule as the low-power scanner: fine or coarse location, plus BLUETOOTH_ADMIN.
     */
    protected boolean isPermissionGranted() {
        return (isPermissionGrantedForPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isPermissionGrantedForPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                isPermissionGrantedForPermission(Manifest.permission.BLUETOOTH_ADMIN);
    }

    private boolean isPermissionGrantedForPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
