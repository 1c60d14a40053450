/*
 * Holds one trigger record: its id, status and type, its data and payload JSON strings, and an
 * optional rate control id. As a Parcelable, it can pass between Android components. Instances
 * come either from the validating constructor or from a Parcel filled by writeToParcel. The Parcel
 * constructor must read fields in exactly the order that writeToParcel writes them.
 */
package com.dorromex.trigger.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.utility.Parameter;

public class TriggerModel implements Parcelable
{
    /**
     * These are status values a trigger may carry; the constructor does not compare the given
     * status against them.
     */
    public final static String TRIGGER_STATUS_LIVE = "live";
    public final static String TRIGGER_STATUS_DELETED = "deleted";

    private String mId;

    private String mStatus;

    private String mType;

    private String mDataJson;

    private String mPayloadJson;

    private String mRateControlId;

    public TriggerModel(String id, String status, String type, String dataJson, String payloadJson)
    {
        // Each of the five required values is checked with Parameter.isNotNullOrEmpty before any
        // field is assigned.
        Parameter.isNotNullOrEmpty(id, "Parameter id cannot be null or empty.");
        Parameter.isNotNullOrEmpty(status, "Parameter status cannot be null or empty.");
        Parameter.isNotNullOrEmpty(type, "Parameter type cannot be null or empty.");
        Parameter.isNotNullOrEmpty(dataJson, "Parameter dataJson cannot be null or empty.");
        Parameter.isNotNullOrEmpty(payloadJson, "Parameter payloadJson cannot be null or empty.");

        mId = id;
        mStatus = status;
        mType = type;
        mDataJson = dataJson;
        mPayloadJson = payloadJson;
        // The rate control id starts as an empty string rather than null, and callers set it
        // afterwards, as TriggerParser does.
        mRateControlId = "";
    }

    public TriggerModel(Parcel in)
    {
        // Fields read here skip the non-empty checks of the main constructor, so they hold
        // whatever the writer stored.
        Parameter.isNotNull(in, "Parcel must not be null");

        mId = in.readString();
        mStatus = in.readString();
        mType = in.readString();
        mDataJson = in.readString();
        mPayloadJson = in.readString();
        mRateControlId = in.readString();
    }

    public String getPayloadJson()
    {
        return mPayloadJson;
    }

    public String getDataJson()
    {
        return mDataJson;
    }

    public String getType()
    {
        return mType;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getId()
    {
        return mId;
    }

    public String getRateControlId()
    {
        return mRateControlId;
    }

    /**
     * Unlike the constructor, this setter does no validation, so any value, including null, is
     * stored as given.
     */
    public void setRateControlId(String rateControlId)
    {
        this.mRateControlId = rateControlId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is id, status, type, data, payload, then rate control id. Changing it
        // without the same change in the Parcel constructor would read values into the wrong
        // fields.
        dest.writeString(mId);
        dest.writeString(mStatus);
        dest.writeString(mType);
        dest.writeString(mDataJson);
        dest.writeString(mPayloadJson);
        dest.writeString(mRateControlId);
    }

    /**
     * Parcel uses this creator to rebuild instances through the Parcel constructor and to allocate
     * typed arrays.
     */
    public static final Creator<TriggerModel> CREATOR = new Creator<TriggerModel>()
    {
        @Override
        public TriggerModel createFromParcel(Parcel source)
        {
            return new TriggerModel(source);
        }

        @Override
        public TriggerModel[] newArray(int size)
        {
            return new TriggerModel[size];
        }
    };
}
