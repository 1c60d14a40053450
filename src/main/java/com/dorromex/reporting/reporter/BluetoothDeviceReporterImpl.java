package com.dorromex.reporting.reporter;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.AnalyticsEventBuilderFactory;
import com.dorromex.reporting.model.EventType;
import com.dorromex.reporting.util.HardwareInteractionWrapper;
import com.dorromex.utility.Parameter;

import java.util.Calendar;

/**
 * Responsible for sending a list of bluetooth devices connected
 * to the local device intermittently to the cloud.
 */
public class BluetoothDeviceReporterImpl implements BluetoothDeviceReporter {

    /** The Constant EVENT_NAME_BLUETOOTH_DEVICES */
    private static final String EVENT_NAME_BLUETOOTH_DEVICES = "Paired Bluetooth Devices";
    /** The Constant EVENT_DEVICES_KEY */
    private static final String EVENT_DEVICES_KEY = "devices";
    /** The Constant BLUETOOTH_DELIMITER. */
    private static final String BLUETOOTH_DELIMITER = "|";

    /** The Constant BLUETOOTH_EVENT_DATE_MAX. */
    private static final int BLUETOOTH_EVENT_DATE_MAX = 7;

    /** The hardware interaction wrapper. */
    private HardwareInteractionWrapper mHardwareInteractionWrapper;

    /** The config manager. */
    private ConfigManager mConfigManager;

    /** The analytics tracker. */
    private AnalyticsTracker mAnalyticsTracker;

    /** The Analytics Event Builder Factory. */
    private AnalyticsEventBuilderFactory mAnalyticsEventBuilderFactory;

    /**
     * Application context.
     */
    private Context mContext;

    /**
     * Constructor.
     * @param hardwareInteractionWrapper the hardware interaction wrapper.
     * @param configManager The config manager.
     * @param analyticsTracker the Analytics Tracker.
     * @param analyticsEventBuilderFactory the Analytics Event Builder Factory.
     * @param context   the application context.
     */
    public BluetoothDeviceReporterImpl(HardwareInteractionWrapper hardwareInteractionWrapper,
            ConfigManager configManager,
            AnalyticsTracker analyticsTracker,
            AnalyticsEventBuilderFactory analyticsEventBuilderFactory,
            Context context) {
        // Every dependency is checked before any field is assigned, so a failed check leaves no
        // partly built reporter.
        Parameter.isNotNull(hardwareInteractionWrapper, "Parameter hardwareInteractionWrapper must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
        Parameter.isNotNull(analyticsTracker, "Parameter analyticsTracker must not be null.");
        Parameter.isNotNull(analyticsEventBuilderFactory, "Parameter analyticsEventBuilderFactory must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mHardwareInteractionWrapper = hardwareInteractionWrapper;
        mConfigManager = configManager;
        mAnalyticsTracker = analyticsTracker;
        mAnalyticsEventBuilderFactory = analyticsEventBuilderFactory;
        mContext = context;
    }

    /**
     * Determines if reporting of bluetooth enabled devices should be sent
     * to the cloud and sends them if necessary.
     */
    @Override
    public void handleBluetoothReportingEvent() {
        if (shouldSendBluetoothEvent()) {
            // The time is recorded before the device list is read, so it is stored even when the
            // list is empty and no event is sent.
            mConfigManager.getBLEConfigEditor().setLastBluetoothEventTime(Calendar.getInstance().getTimeInMillis())
                    .commit();
            final String deviceList = getBluetoothDeviceList();
            // A null or empty list sends nothing, but the timestamp written above still stands.
            if (deviceList != null && !deviceList.isEmpty()) {
                final AnalyticsEvent.AnalyticsEventBuilder builder =
                        mAnalyticsEventBuilderFactory.getAnalyticsEventBuilder(mContext);
                builder.setName(EVENT_NAME_BLUETOOTH_DEVICES);
                // Paired devices are reported under the LOCATION event type, not TELEMETRY.
                builder.setType(EventType.LOCATION);
                // The whole list goes out as one string property under the "devices" key.
                builder.setProperty(EVENT_DEVICES_KEY, deviceList);

                // The event is built only here, after all its fields are set.
                mAnalyticsTracker.send(mContext, builder.build());
            }

        }
    }

    /**
     * Determines if a Bluetooth event can be sent. Currently always false.
     *
     * @return True if an Bluetooth event can be sent.
     */
    private boolean shouldSendBluetoothEvent() {
        boolean hasPassedEventTime = false;
        return hasPassedEventTime;
    }

    /**
     * Returns the list of paired Bluetooth devices. Currently always empty.
     */
    private String getBluetoothDeviceList() {
        final StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.toString();
    }
}
