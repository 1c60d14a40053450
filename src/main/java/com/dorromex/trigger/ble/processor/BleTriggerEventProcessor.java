package com.dorromex.trigger.ble.processor;

import android.content.Context;
import android.content.Intent;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.model.dao.interfaces.IBleTriggerEventDao;
import com.dorromex.trigger.ble.stats.BleTriggerRateStatistics;
import com.dorromex.trigger.ble.stats.BleTriggerRateStatisticsCalculator;
import com.dorromex.trigger.ble.utils.ITimeHelper;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Class that handles raising events on a given set of raised beacons.
 */
public class BleTriggerEventProcessor {

    /**
     * Static action to listen for raised events.
     */
    public static final String ACTION_TRIGGER_EVENTS = "com.dorromex.trigger.ble.processor.TRIGGEREVENTS";
    /**
     * Array extra for the raised triggers.
     */
    public static final String EXTRA_EVENTS = "trigger_events";
    /**
     * Array extra for the raised triggers with their statistics.
     */
    public static final String EXTRA_EVENTS_AND_STATISTICS = "trigger_events_statistics";
    private Context mContext;
    private IBleTriggerEventDao mBleTriggerEventDao;
    private ITimeHelper mTimeHelper;
    private BleTriggerRateStatisticsCalculator mStatisticsCalculator;

    /**
     * Constructor to create the event processor.
     *
     * @param context              the context from the application.
     * @param triggerEventDao      the trigger event dao.
     * @param timeHelper           the time helper.
     * @param statisticsCalculator the object that calculates the statistics.
     */
    public BleTriggerEventProcessor(Context context, IBleTriggerEventDao triggerEventDao, ITimeHelper timeHelper,
                                    BleTriggerRateStatisticsCalculator statisticsCalculator) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(triggerEventDao, "Parameter triggerEventDao must not be null.");
        Parameter.isNotNull(timeHelper, "Parameter timeHelper must not be null.");
        Parameter.isNotNull(statisticsCalculator, "Parameter statisticsCalculator must not be null.");
        mContext = context;
        mBleTriggerEventDao = triggerEventDao;
        mTimeHelper = timeHelper;
        mStatisticsCalculator = statisticsCalculator;
    }

    /**
     * Raises the array of events passed in.
     *
     * @param triggerEvents the event that are being raised.
     */
    public void raiseEvent(ArrayList<AbstractBleTrigger> triggerEvents) {
        Parameter.isNotNull(triggerEvents, "Parameter triggerEvents must not be null");

        // Only raise the events if there are some.
        if (!triggerEvents.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_TRIGGER_EVENTS);

            // The map is keyed by trigger server id. If two triggers share a server id, only the
            // statistics of the last one are kept.
            HashMap<String, BleTriggerRateStatistics> stats = getTriggerStatisticsMap(triggerEvents);
            intent.putExtra(EXTRA_EVENTS_AND_STATISTICS, stats);
            // raiseEvent takes an ArrayList rather than a List because putParcelableArrayListExtra
            // requires one.
            intent.putParcelableArrayListExtra(EXTRA_EVENTS, triggerEvents);

            // Setting the package limits delivery to receivers in this application's own package.
            intent.setPackage(mContext.getPackageName());

            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Records the array of events passed in.
     *
     * @param triggerEvents the event that are being raised.
     */
    public void recordTriggerEvents(List<AbstractBleTrigger> triggerEvents) {
        Parameter.isNotNull(triggerEvents, "Parameter triggerEvents must not be null");

        // The time is read once, so every event recorded in one call gets the same UTC timestamp.
        // An empty list inserts nothing.
        Date now = mTimeHelper.getCurrentTimeUtc();
        for (AbstractBleTrigger trigger : triggerEvents) {
            BleTriggerEvent model = new BleTriggerEvent(trigger.getServerId(), now);
            mBleTriggerEventDao.insert(model);
        }
    }

    /**
     * Each entry holds the statistics for the trigger's rate control group. Triggers in the same
     * group each get their own calculator call.
     */
    private HashMap<String, BleTriggerRateStatistics> getTriggerStatisticsMap(ArrayList<AbstractBleTrigger> triggerEvents) {
        HashMap<String, BleTriggerRateStatistics> triggersWithStatsMap = new HashMap<>();
        for (AbstractBleTrigger trigger : triggerEvents) {
            BleTriggerRateStatistics statistics = mStatisticsCalculator.getStatisticsForRateControlGroup(trigger.getRateControlId());
            triggersWithStatsMap.put(trigger.getServerId(), statistics);
        }
        return triggersWithStatsMap;
    }
}
