/*
 * Checks how BleTriggerDateProcessor classes a trigger's start and end dates against the current
 * UTC time. It also checks that DateParser turns a Date into text and back unchanged while two
 * threads do so at once.
 */
package com.dorromex.trigger.ble.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorromex.trigger.ble.model.BleTrigger;
import com.dorromex.trigger.ble.utils.DateParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The date range rule the time state processor applies to a scanned trigger, and the parser of trigger event times.
 */
@RunWith(RobolectricTestRunner.class)
public class BleTriggerDateProcessorTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Every case uses the same trigger and differs only in its dates, judged against a new UTC
     * calendar set to now.
     */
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

        // With neither date set there is no range to judge.
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.NOT_DETERMINED, status(null, null));
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.INSIDE_DATE_RANGE,
                status(new Date(now - DAY), new Date(now + DAY)));
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.OUTSIDE_DATE_RANGE,
                status(new Date(now - 2 * DAY), new Date(now - DAY)));
        // A start a day ahead puts now outside the range even when no end date is set.
        assertEquals(BleTriggerDateProcessor.DateRangeStatus.OUTSIDE_DATE_RANGE, status(new Date(now + DAY), null));
    }

    @Test
    public void eventTimesReadAndWrittenOnTwoThreadsAtOnceKeepTheirValue() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int thread = 0; thread < 2; thread++) {
            // Thread 0 covers the first 5000 seconds after the epoch and thread 1 the same span
            // 1000 days later, all in whole seconds. Each thread makes its own DateParser, so the
            // two threads meet only in state the class shares between instances.
            final long start = thread * 1000 * DAY;
            results.add(threads.submit(() -> {
                DateParser parser = new DateParser();
                for (int i = 0; i < 5000; i++) {
                    Date date = new Date(start + i * 1000L);
                    if (!date.equals(parser.fromStringToDate(parser.fromDateToString(date)))) {
                        return false;
                    }
                }
                return true;
            }));
        }
        threads.shutdown();

        // get blocks until the thread's task ends and rethrows its exception wrapped in
        // ExecutionException, which fails the test.
        for (Future<Boolean> result : results) {
            assertTrue(result.get());
        }
    }
}
