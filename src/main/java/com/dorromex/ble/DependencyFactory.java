/*
 * Wires the BLE scanning module's objects together and caches most of them, so callers share one
 * instance per process. Callers reach it through the static getInstance, which builds the three
 * sub-factories once. Scanners and the parser come from those sub-factories, while schedule
 * managers, notifiers, controllers and utility objects are created here on first request and kept.
 * Each cached object keeps the Context passed on its first request, and later calls with another
 * Context get the same object back. The config manager is never cached here and is fetched from
 * Config on every call.
 */
package com.dorromex.ble;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.ble.interfaces.BleConstraintHandler;
import com.dorromex.ble.interfaces.BleScannerController;
import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.le.LeDependencyFactory;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.parser.ParserDependencyFactory;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.ble.parser.interfaces.DeviceParser;
import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.trigger.ble.BleTriggerDependencyFactory;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventManager;
import com.dorromex.utility.HardwareUtil;
import com.dorromex.utility.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class DependencyFactory {

    private HardwareUtil mHardwareUtil;
    private PlatformUtil mPlatformUtil;
    private static DependencyFactory sInstance;
    private LeDependencyFactory mLeDependencyFactory;
    private ParserDependencyFactory mParserDependencyFactory;
    private BleTriggerDependencyFactory mBleTriggerDependencyFactory;

    private List<DeviceParser> mDeviceParsers;
    private ScheduleManager mScheduleManager;
    private BleScannerResultNotifier mResultNotifier;
    private BleScannerControllerImpl mBleScannerController;
    private BleConstraintHandler mBleConstraintHandler;

    /**
     * Creates the shared factory with default sub-factories on the first call; every later call
     * returns that same object.
     */
    public static DependencyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new DependencyFactory(new LeDependencyFactory(), new ParserDependencyFactory(),
                    new BleTriggerDependencyFactory());
        }
        return sInstance;
    }

    /**
     * Public so a caller can supply its own sub-factories instead of using the shared instance.
     */
    public DependencyFactory(@NonNull LeDependencyFactory leDependencyFactory,
                             @NonNull ParserDependencyFactory parserDependencyFactory,
                             @NonNull BleTriggerDependencyFactory bleTriggerDependencyFactory) {
        mLeDependencyFactory = leDependencyFactory;
        mParserDependencyFactory = parserDependencyFactory;
        mBleTriggerDependencyFactory = bleTriggerDependencyFactory;
    }

    public ScheduleManager getScheduleManager(@NonNull Context context) {
        if (mScheduleManager == null) {
            // Built once from the first Context, the config manager for that Context and the
            // shared PlatformUtil; later contexts are ignored.
            mScheduleManager = new ScheduleManagerImpl(context, getConfigManager(context),
                    getPlatformUtil());
        }
        return mScheduleManager;
    }

    public BleScannerResultNotifier getBleScannerNotifier(@NonNull Context context) {
        if (mResultNotifier == null) {
            // The notifier forwards results through the scan event manager obtained from the
            // trigger sub-factory.
            mResultNotifier = new BleScannerResultNotifierImpl(getScanEventManager(context));
        }
        return mResultNotifier;
    }

    public BleScanner getBleScanner(@NonNull Context context) {
        // The LE sub-factory caches the first scanner it builds, so the parser and config manager
        // only matter on the first call.
        return mLeDependencyFactory.getBleScanner(context, getBleScannerParser(),
                getConfigManager(context));
    }

    public BleScanner getBleManualScanner(@NonNull Context context) {
        return mLeDependencyFactory.getBleManualScanner(context, getBleScannerParser(),
                getConfigManager(context));
    }

    public BleScannerParser getBleScannerParser() {
        // The parser is built over the cached device parser list, so every parser returned here is
        // given the same list object.
        return mParserDependencyFactory.getBleScannerParser(getDeviceParsers());
    }

    private List<DeviceParser> getDeviceParsers() {
        if (mDeviceParsers == null) {
            // Filled once with the two parsers from the parser sub-factory, in this order, and
            // reused on every later call.
            mDeviceParsers = new ArrayList<>();
            mDeviceParsers.add(mParserDependencyFactory.getAppleParser());
            mDeviceParsers.add(mParserDependencyFactory.getEddystoneParser());
        }
        return mDeviceParsers;
    }

    HardwareUtil getHardwareUtil() {
        if (mHardwareUtil == null) {
            mHardwareUtil = new HardwareUtil();
        }
        return mHardwareUtil;
    }

    PlatformUtil getPlatformUtil() {
        if (mPlatformUtil == null) {
            mPlatformUtil = new PlatformUtil();
        }
        return mPlatformUtil;
    }

    private ScanEventManager getScanEventManager(@NonNull Context context) {
        return mBleTriggerDependencyFactory.getScanEventManager(context);
    }

    public ConfigManager getConfigManager(Context context) {
        // Not cached: each call asks Config for the manager tied to this context.
        return Config.getConfigManager(context);
    }

    public BleScannerController getScannerController(Context context) {
        if (mBleScannerController == null) {
            // Created once with the first context given; later calls return it whatever context
            // they pass.
            mBleScannerController = new BleScannerControllerImpl(context);
        }
        return mBleScannerController;
    }

}
