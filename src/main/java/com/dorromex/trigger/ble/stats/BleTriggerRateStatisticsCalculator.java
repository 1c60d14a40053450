/*
 * Counts a rate control group's trigger events over the past hour, day and week and returns them,
 * with the newest event time, as a BleTriggerRateStatistics. Each window is its own DAO query
 * whose lower bound is the time helper's calendar moved back by the window length in seconds, and
 * each list size becomes a count.
 */
package com.dorromex.trigger.ble.stats;

import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.model.dao.interfaces.IBleTriggerEventDao;
import com.dorromex.trigger.ble.utils.ITimeHelper;
import com.dorromex.utility.Parameter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BleTriggerRateStatisticsCalculator {

    /**
     * 60 * 60.
     */
    private final int SECONDS_IN_AN_HOUR = 3600;
    private final int SECONDS_IN_A_DAY = 86400; //60 * 60 * 24
    private final int SECONDS_IN_A_WEEK = 604800; //60 * 60 * 24 * 7

    private IBleTriggerEventDao mTriggerEventDao;
    private ITimeHelper mTimeHelper;

    public BleTriggerRateStatisticsCalculator(IBleTriggerEventDao triggerEventDao, ITimeHelper timeHelper) {
        Parameter.isNotNull(triggerEventDao, "Parameter triggerEventDao must not be null.");
        Parameter.isNotNull(timeHelper, "Parameter timeHelper must not be null.");
        mTriggerEventDao = triggerEventDao;
        mTimeHelper = timeHelper;
    }

    /**
     * Returns null for a null or empty id. The timestamp comes from the week list only, so a group
     * whose latest event is older than a week gets a null timestamp.
     */
    public BleTriggerRateStatistics getStatisticsForRateControlGroup(String rateControlId) {
        BleTriggerRateStatistics rateStatistics = null;
        if (rateControlId != null && !rateControlId.isEmpty()) {
            List<BleTriggerEvent> eventsInLastHour = getTriggerEventsForRateControlGroupSinceOffset(rateControlId, SECONDS_IN_AN_HOUR);
            List<BleTriggerEvent> eventsInLastDay = getTriggerEventsForRateControlGroupSinceOffset(rateControlId, SECONDS_IN_A_DAY);
            List<BleTriggerEvent> eventsInLastWeek = getTriggerEventsForRateControlGroupSinceOffset(rateControlId, SECONDS_IN_A_WEEK);

            Date lastEventTimestamp = getLastEventTimestamp(eventsInLastWeek);

            rateStatistics = new BleTriggerRateStatistics(lastEventTimestamp, eventsInLastHour.size(), eventsInLastDay.size(), eventsInLastWeek.size());
        }
        return rateStatistics;
    }

    /**
     * Builds the cut-off by subtracting timeOffset seconds from the helper's calendar; for
     * example, 86400 gives the instant one day before the calendar's time, and the DAO is asked
     * for the group's events since then.
     */
    private List<BleTriggerEvent> getTriggerEventsForRateControlGroupSinceOffset(String rateControlId, int timeOffset) {
        Calendar calendar = mTimeHelper.getCalendarUtc();
        calendar.add(Calendar.SECOND, -timeOffset);

        return mTriggerEventDao.selectTriggerEventsWithRateControlSinceTimestamp(rateControlId, calendar.getTime());
    }

    private Date getLastEventTimestamp(List<BleTriggerEvent> eventsInLastWeek) {
        Date lastEventTimestamp = null;
        // The events come newest first.
        if (eventsInLastWeek != null && !eventsInLastWeek.isEmpty()) {
            // Index 0 is therefore the latest event in the week window; a null or empty list
            // leaves the result null.
            lastEventTimestamp = eventsInLastWeek.get(0).getEventTimestamp();
        }
        return lastEventTimestamp;
    }
}
