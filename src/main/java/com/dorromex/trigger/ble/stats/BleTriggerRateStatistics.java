package com.dorromex.trigger.ble.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * Provide statistics which shows how often triggers have occurred in different time periods.
 */
public class BleTriggerRateStatistics implements Parcelable, Serializable {

    /**
     * A null timestamp means no trigger has been recorded; the three counts are kept as given.
     */
    private Date mLastTimestamp;
    private int mEventsInLastHour;
    private int mEventsInLastDay;
    private int mEventsInLastWeek;

    /**
     * Creates a BleTriggerRateStatistics object.
     *
     * @param lastTimestamp    the timestamp of the last trigger event, or null if no triggers
     *                         have been found.
     * @param eventsInLastHour the number of previous trigger events, in the last hour.
     * @param eventsInLastDay  the number of previous trigger events, in the last day.
     * @param eventsInLastWeek the number of previous trigger events, in the last week.
     */
    public BleTriggerRateStatistics(Date lastTimestamp, int eventsInLastHour, int eventsInLastDay, int eventsInLastWeek) {
        mLastTimestamp = lastTimestamp;
        mEventsInLastHour = eventsInLastHour;
        mEventsInLastDay = eventsInLastDay;
        mEventsInLastWeek = eventsInLastWeek;
    }

    /**
     * Creates a BleTriggerRateStatistics object, from a Parcel.
     *
     * @param parcel the parcel which code a trigger rate statistics object.
     */
    public BleTriggerRateStatistics(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them: three counts, then the timestamp
        // as epoch milliseconds.
        mLastTimestamp = null;
        mEventsInLastHour = parcel.readInt();
        mEventsInLastDay = parcel.readInt();
        mEventsInLastWeek = parcel.readInt();

        long lastTimeStampLong = parcel.readLong();
        // Zero stands for a null timestamp, so any value not above zero, including an instant at
        // or before the epoch, reads back as null.
        if (lastTimeStampLong > 0) {
            mLastTimestamp = new Date(lastTimeStampLong);
        }
    }

    /**
     * Gets the timestamp of when the last triggering event occurred.
     *
     * @return the last trigger event time stamp, or null if no events have been found.
     */
    public Date getLastTimestamp() {
        return mLastTimestamp;
    }

    /**
     * Gets the number of trigger events in the last hour period.
     *
     * @return the number of trigger events in the last hour.
     */
    public int getEventsInLastHour() {
        return mEventsInLastHour;
    }

    /**
     * Gets the number of trigger events in the last day period.
     *
     * @return the number of trigger events in the last day.
     */
    public int getEventsInLastDay() {
        return mEventsInLastDay;
    }

    /**
     * Gets the number of trigger events in the last week period.
     *
     * @return the number of trigger events in the last week.
     */
    public int getEventsInLastWeek() {
        return mEventsInLastWeek;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match both the Parcel constructor and CREATOR; changing one without the
        // others shifts every field read after it.
        parcel.writeInt(mEventsInLastHour);
        parcel.writeInt(mEventsInLastDay);
        parcel.writeInt(mEventsInLastWeek);
        if (mLastTimestamp != null) {
            parcel.writeLong(mLastTimestamp.getTime());
        } else {
            // Zero marks a missing timestamp, and both readers turn it back into null.
            parcel.writeLong(0);
        }
    }

    /**
     * Reads the same layout as the Parcel constructor but builds the object through the main
     * constructor.
     */
    public static final Parcelable.Creator<BleTriggerRateStatistics> CREATOR
            = new Parcelable.Creator<BleTriggerRateStatistics>() {
        public BleTriggerRateStatistics createFromParcel(Parcel in) {
            int eventsInLastHour = in.readInt();
            int eventsInLastDay = in.readInt();
            int eventsInLastWeek = in.readInt();

            Date lastTimeStampDate = null;

            long lastTimeStampLong = in.readLong();
            if (lastTimeStampLong > 0) {
                lastTimeStampDate = new Date(lastTimeStampLong);
            }

            return new BleTriggerRateStatistics(lastTimeStampDate, eventsInLastHour, eventsInLastDay, eventsInLastWeek);
        }

        public BleTriggerRateStatistics[] newArray(int size) {
            return new BleTriggerRateStatistics[size];
        }
    };
}
