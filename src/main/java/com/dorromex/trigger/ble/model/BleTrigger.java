/*
 * Concrete BLE trigger whose three populate hooks are empty, adding nothing of its own to
 * AbstractBleTrigger. CREATOR rebuilds an instance from a Parcel by reading eighteen values in a
 * fixed order: type, id, major, minor, instance, namespace, uuid, current state, trigger states,
 * trigger proximity, current proximity, server id, start date, end date, rate control id and three
 * dwell values. Parcel reads are positional, so whatever writes the parcel must use exactly this
 * order.
 */
package com.dorromex.trigger.ble.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class BleTrigger extends AbstractBleTrigger {
    public static final Parcelable.Creator<BleTrigger> CREATOR = new Parcelable.Creator<BleTrigger>() {
        @Override
        public BleTrigger createFromParcel(final Parcel in) {
            int triggerType = in.readInt();
            int triggerId = in.readInt();
            int major = in.readInt();
            int minor = in.readInt();
            String instanceId = in.readString();
            String namespace = in.readString();
            String uuid = in.readString();
            int currentState = in.readInt();
            int triggerStates = in.readInt();
            int triggerProximity = in.readInt();
            int currentProximity = in.readInt();
            String serverId = in.readString();
            String startDate = in.readString();
            String endDate = in.readString();
            String rateControlId = in.readString();
            int dwellTime = in.readInt();
            int dwellTimeFirstSeen = in.readInt();
            int dwellTimeLastSeen = in.readInt();

            // Only eight values go through the constructor, and the rest are applied by the
            // setters below.
            BleTrigger toReturn = new BleTrigger(triggerId, major, minor, currentState, triggerStates,
                    triggerProximity, currentProximity, serverId);

            // Dates travel as strings and are parsed back with TriggerScheduleParser, the same
            // parser the datastore helper uses.
            TriggerScheduleParser parser = new TriggerScheduleParser();
            toReturn.setStartDate(parser.fromStringToDate(startDate));
            toReturn.setEndDate(parser.fromStringToDate(endDate));
            toReturn.setNamespace(namespace);
            toReturn.setInstanceId(instanceId);
            toReturn.setUuid(uuid);
            toReturn.setTriggerType(triggerType);
            toReturn.setRateControlId(rateControlId);
            toReturn.setDwellTime(dwellTime);
            toReturn.setDwellTimeFirstSeen(dwellTimeFirstSeen);
            toReturn.setDwellTimeLastSeen(dwellTimeLastSeen);

            return toReturn;
        }

        @Override
        public BleTrigger[] newArray(final int size) {
            return new BleTrigger[size];
        }
    };

    public BleTrigger(int triggerId, int major, int minor, int currentState, int triggerStates,
                      int triggerProximity, int currentProximity, String serverId) {
        super(triggerId, major, minor, currentState, triggerStates, triggerProximity, currentProximity, serverId);
    }

    /**
     * Writes nothing for this subclass.
     */
    @Override
    public void populateParcel(Parcel parcel) {

    }

    /**
     * Adds no reporting properties for this subclass.
     */
    @Override
    public void populateReportingProperties(Map<String, Object> propertiesMap) {

    }

    /**
     * Adds no content values for this subclass.
     */
    @Override
    public void populateContentValues(final ContentValues contentValues) {

    }
}
