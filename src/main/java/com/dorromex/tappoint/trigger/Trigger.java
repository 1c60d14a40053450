/*
 * An immutable value handed to the host for one trigger, carrying its id, JSON payload and
 * optional rate statistics, and able to cross process or bundle boundaries as a Parcelable. The
 * payload travels as its JSON text and is parsed back on read. The statistics travel as a nested
 * parcelable.
 */
package com.dorromex.tappoint.trigger;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.trigger.ble.stats.BleTriggerRateStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trigger as the host sees it: its id, the payload the host configured for it on the server, and how often it was
 * raised lately. Built with {@link TriggerBuilder}.
 */
public class Trigger implements Parcelable
{
    private final String mTriggerId;
    private final JSONObject mTriggerPayload;
    private final BleTriggerRateStatistics mTriggerRateStatistics;

    Trigger(String triggerId, JSONObject triggerPayload, BleTriggerRateStatistics triggerRateStatistics)
    {
        mTriggerId = triggerId;
        mTriggerPayload = triggerPayload;
        mTriggerRateStatistics = triggerRateStatistics;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other corrupts every later field.
     */
    protected Trigger(Parcel in)
    {
        mTriggerId = in.readString();
        JSONObject payload;
        try
        {
            payload = new JSONObject(in.readString());
        }
        catch (JSONException e)
        {
            // Text that no longer parses gives an empty payload rather than failing the whole
            // unparcel.
            payload = new JSONObject();
        }
        mTriggerPayload = payload;
        // A null statistics object written by writeToParcel reads back as null.
        mTriggerRateStatistics = in.readParcelable(BleTriggerRateStatistics.class.getClassLoader());
    }

    public String getTriggerId()
    {
        return mTriggerId;
    }

    public JSONObject getTriggerPayload()
    {
        return mTriggerPayload;
    }

    /**
     * @return How often the trigger was raised lately, or {@code null} for a trigger that was not raised.
     */
    public BleTriggerRateStatistics getTriggerRateStatistics()
    {
        return mTriggerRateStatistics;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mTriggerId);
        // mTriggerPayload must not be null here, and TriggerBuilder.build ensures this for the
        // triggers it builds.
        dest.writeString(mTriggerPayload.toString());
        dest.writeParcelable(mTriggerRateStatistics, flags);
    }

    public static final Creator<Trigger> CREATOR = new Creator<Trigger>()
    {
        @Override
        public Trigger createFromParcel(Parcel in)
        {
            return new Trigger(in);
        }

        @Override
        public Trigger[] newArray(int size)
        {
            return new Trigger[size];
        }
    };
}
