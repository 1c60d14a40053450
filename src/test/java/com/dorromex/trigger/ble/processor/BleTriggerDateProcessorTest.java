package com.dorromex.trigger.ble.processor;

import static org.junit.Assert.assertEquals;

import com.dorromex.trigger.ble.model.BleTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The date range rule the time state processor applies to a scanned trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class BleTriggerDateProcessorTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static BleTriggerDateProcessor.DateRangeStatus status(Date start, Date end) {
        BleTrigger trigger = new BleTrigger(1, 100, 1, 2, 1, 2, 3, "t1");
        trigger.setStartDate(start);
        trigger.setEndDate(end);
        return new BleTriggerDateProcessor().isTriggerInsideDateRange(trigger,
                Calendar.getInstance(TimeZone.getTimeZone("UTC")));
    }

    @Test
    public void theScheduleDecidesWhetherATriggerMayBeRaised() {
        long now = System.currentTimeMillis();

        assertEquals(BleTriggerDateProcessor.DateRangeStatus.NOT_DETERMINED, status(null, null));
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.INSIDE_DATE_RANGE,
                status(new Date(now - DAY), new Date(now + DAY)));
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.OUTSIDE_DATE_RANGE,
                status(new Date(now - 2 * DAY), new Date(now - DAY)));
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.OUTSIDE_DATE_RANGE, status(new Date(now + DAY), null));
    }
}
