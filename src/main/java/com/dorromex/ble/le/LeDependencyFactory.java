/*
 * Chooses a BleScanner implementation for the running API level and keeps the first one built for
 * each of the two kinds. API 21 and later get the low-power scanner for continuous use and the
 * manual scanner for one-shot use. API 18 to 20 get BleScannerSupportImpl for both kinds, as two
 * separate instances, and older levels get a no-op stub. Because of the caching, the context,
 * parser and config manager passed after the first call are only checked, not used.
 */
package com.dorromex.ble.le;

import android.content.Context;
import android.os.Build;

import com.dorromex.ble.TimeHelperImpl;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.config.ConfigManager;
import com.dorromex.utility.Parameter;

public class LeDependencyFactory {

    /**
     * API level numbers compared against Build.VERSION.SDK_INT.
     */
    public static final int ANDROID_VERSION_CODE_LOLLIPOP = 21;
    private static final int ANDROID_VERSION_CODE_JELLYBEAN = 18;
    private BleScanner mBleScanner;
    private BleScanner mBleManualScanner;

    public BleScanner getBleScanner(Context context, BleScannerParser bleScannerParser,
                                    ConfigManager configManager) {
        // Arguments are checked on every call, even when a cached scanner is returned.
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(bleScannerParser, "Parameter bleScannerParser must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        if (mBleScanner == null) {
            if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_LOLLIPOP) {
                // A TimeHelperImpl is created only here, because the low-power scanner is the only
                // one that takes a clock.
                mBleScanner = new BleScannerLowPowerImpl(context, bleScannerParser, configManager,
                        new TimeHelperImpl());
            } else if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_JELLYBEAN) {
                mBleScanner = new BleScannerSupportImpl(context, bleScannerParser, configManager);
            } else {
                mBleScanner = new BleScannerStubImpl();
            }
        }
        return mBleScanner;
    }

    public BleScanner getBleManualScanner(Context context, BleScannerParser bleScannerParser,
                                           ConfigManager configManager) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(bleScannerParser, "Parameter bleScannerParser must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");

        if (mBleManualScanner == null) {
            if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_LOLLIPOP) {
                mBleManualScanner = new BleScannerManualImpl(context, bleScannerParser,
                        configManager);
            } else if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_JELLYBEAN) {
                mBleManualScanner = new BleScannerSupportImpl(context, bleScannerParser,
                        configManager);
            } else {
                mBleManualScanner = new BleScannerStubImpl();
            }
        }
        return mBleManualScanner;
    }
}
