/*
 * Assembles a CorePropertiesGenerator for one context; AnalyticsEventBuilder gets this factory
 * through its overridable getCorePropertiesFactory method.
 */
package com.dorromex.reporting.model;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.reporting.util.HardwareInformationGenerator;
import com.dorromex.reporting.util.HardwareInteractionWrapper;
import com.dorromex.utility.HardwareUtil;
import com.dorromex.utility.Parameter;

/**
 * The CorePropertiesFactory generates instances of the {@link CorePropertiesGenerator}.
 *
 */
class CorePropertiesFactory {

    public CorePropertiesGenerator getCorePropertiesGenerator(Context context) {

        Parameter.isNotNull(context, "Parameter context must not be null.");

        // One wrapper instance is shared by the hardware information generator and the core
        // properties generator, so both read hardware through the same object.
        HardwareInteractionWrapper hardwareWrapper = new HardwareInteractionWrapper(new HardwareUtil());

        return new CorePropertiesGenerator(
                context,
                new HardwareInformationGenerator(context, hardwareWrapper),
                hardwareWrapper,
                Config.getConfigManager(context)
        );
    }
}
