/*
 * Base model for an iBeacon or Eddystone trigger. It can be built three ways: from stored column
 * values, from a synced TriggerModel whose JSON supplies identifiers, trigger states and
 * proximity, or from a Parcel. The same fields are written back out as SQLite ContentValues keyed
 * by server id, as a Parcel in the exact order the Parcel constructor reads them, and as a
 * reporting property map. Subclasses add their own data through the populateContentValues,
 * populateParcel and populateReportingProperties hooks, and each hook runs after the base fields
 * are written. Trigger states are held as a bitmask of the range constants; proximities and
 * trigger type are stored as enum ordinals.
 */
package com.dorromex.trigger.ble.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.ble.model.Proximity;
import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.DataType;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.persistence.annotation.TableUpdate;
import com.dorromex.persistence.sqlite.ISqliteStorable;
import com.dorromex.reporting.model.IReportable;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a BLE Trigger for iBeacon and Eddystone devices.
 */
@Table(
        tableName = "ble_trigger",
        columns = {
                @Column(name = "_id", dataType = DataType.INTEGER, primaryKey = true, nullable = false),
                @Column(name = "major", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "minor", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "uuid", dataType = DataType.TEXT, nullable = false),
                @Column(name = "current_state", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "trigger_states", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "trigger_proximity", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "current_distance", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "trigger_start_date", dataType = DataType.TEXT, nullable = false),
                @Column(name = "trigger_end_date", dataType = DataType.TEXT, nullable = false),
                @Column(name = "server_id", dataType = DataType.TEXT, nullable = false),
                @Column(name = "rate_control_id", dataType = DataType.TEXT, nullable = false),
                @Column(name = "trigger_namespace", dataType = DataType.TEXT, nullable = false),
                @Column(name = "trigger_instance_id", dataType = DataType.TEXT, nullable = false),
                @Column(name = "trigger_type", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "dwell_time", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "dwell_time_first_seen", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "dwell_time_last_seen", dataType = DataType.INTEGER, nullable = false)
        },
        uniqueCompositeKey = "server_id",
        versionInternal = 4,
        internalUpdateStatements = {
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN trigger_start_date TEXT",
                        versionFrom = 1, versionTo = 2),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN trigger_end_date TEXT",
                        versionFrom = 1, versionTo = 2),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN rate_control_id TEXT ",
                        versionFrom = 1, versionTo = 2),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN trigger_namespace TEXT ",
                        versionFrom = 2, versionTo = 3),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN trigger_instance_id TEXT ",
                        versionFrom = 2, versionTo = 3),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN trigger_type INTEGER ",
                        versionFrom = 2, versionTo = 3),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN uuid TEXT ",
                        versionFrom = 2, versionTo = 3),
                @TableUpdate(statement = "ALTER TABLE ble_trigger DROP COLUMN enabled",
                        versionFrom = 2, versionTo = 3),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN dwell_time INTEGER ",
                        versionFrom = 3, versionTo = 4),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN dwell_time_first_seen INTEGER ",
                        versionFrom = 3, versionTo = 4),
                @TableUpdate(statement = "ALTER TABLE ble_trigger ADD COLUMN dwell_time_last_seen INTEGER ",
                        versionFrom = 3, versionTo = 4)
        }
)
public abstract class AbstractBleTrigger implements ISqliteStorable, Parcelable, IReportable {
    // The values 1 and 2 are distinct bits, so OR-ing them gives 3, which means the trigger fires
    // on both entering and leaving range.
    public static final int STATE_IN_RANGE = 1;
    public static final int STATE_OUT_OF_RANGE = 2;

    // The JSON keys below are read from the trigger data, and most of them are also reused as keys
    // in the reporting property map.
    private static final String KEY_TRIGGER_ID = "triggerId";
    private static final String KEY_UUID = "uuid";

    private static final String KEY_MAJOR = "major";
    private static final String KEY_MINOR = "minor";
    private static final String KEY_TRIGGER_STATES = "trigger_on";
    private static final String KEY_TRIGGER_PROXIMITY = "trigger_range";

    private static final String KEY_NAMESPACE = "namespace";
    private static final String KEY_INSTANCE_ID = "instance";
    private static final String KEY_DWELL_TIME = "dwell";
    // These strings map to the state bitmask in the TriggerModel constructor and map back from it
    // in getHumanReadableTriggerStates.
    private static final String VALUE_IN_RANGE = "in";
    private static final String VALUE_OUT_OF_RANGE = "out";
    private static final String VALUE_IN_AND_OUT_OF_RANGE = "in_and_out";
    // VALUE_UNKNOWN is only produced for reporting; the TriggerModel constructor rejects it as a
    // trigger proximity.
    private static final String VALUE_NEAR = "near";
    private static final String VALUE_FAR = "far";
    private static final String VALUE_IMMEDIATE = "immediate";
    private static final String VALUE_UNKNOWN = "unknown";

    private int mId;
    private String mUuid = "";
    private int mMajor;
    private int mMinor;
    private int mCurrentState;
    // Bitmask of STATE_IN_RANGE and STATE_OUT_OF_RANGE, assigned once in each constructor; in the
    // TriggerModel path it is only ever 1, 2 or 3.
    private final int mTriggerStates;
    private Proximity mTriggerProximity;
    private Proximity mCurrentProximity;
    private String mServerId;
    private String mNamespace = "";
    private String mInstanceId = "";
    private BleTriggerType mTriggerType;
    // Start and end dates are kept as strings produced by the schedule parser, which is the form
    // written to the TEXT columns and the Parcel; the getters convert them back to Date.
    private String mStartDate = "";
    private String mEndDate = "";
    private String mRateControlId = "";
    private int mDwellTime = 0;
    private int mDwellTimeFirstSeen = 0; // When the trigger was first seen
    private int mDwellTimeLastSeen = 0; // When the trigger was last seen
    // Converts between Date and the stored string form; every constructor creates one, because the
    // date getters and setters rely on it.
    private TriggerScheduleParser mScheduleParser;
    // Eddystone identifiers are reported under these keys instead of the JSON keys "namespace" and
    // "instance".
    private static final String REPORTING_KEY_NAMESPACE = "devicenamespace";
    private static final String REPORTING_KEY_INSTANCE_ID = "deviceinstance";

    // Builds a trigger from stored column values, with both proximities given as Proximity
    // ordinals. It does not set the trigger type, UUID, namespace, instance id, dates, rate
    // control id or dwell fields; those keep their initial values unless a setter is called.
    // serverId must be non-empty, because it is the identity used by equals, hashCode and the SQL
    // where clause.
    public AbstractBleTrigger(int id, int major, int minor, int currentState,
                      int triggerStates, int triggerProximity, int currentProximity,
                      String serverId) {
        Parameter.isNotNullOrEmpty(serverId, "Server ID must not be null or empty");
        mId = id;
        mServerId = serverId;
        mMajor = major;
        mMinor = minor;
        mCurrentState = currentState;
        mTriggerStates = triggerStates;
        // The ordinal is used as an index into Proximity.values(), mirroring the ordinal() written
        // by getValues; an index outside that array throws ArrayIndexOutOfBoundsException.
        mTriggerProximity = Proximity.values()[triggerProximity];
        mCurrentProximity = Proximity.values()[currentProximity];

        mScheduleParser = new TriggerScheduleParser();
    }

    // Builds a trigger from a synced model. The model's data JSON supplies the identifiers,
    // trigger states and proximity, and its payload JSON supplies an optional schedule. A missing
    // required key throws JSONException from getInt or getString, and an unrecognised state or
    // proximity string throws IllegalArgumentException. mId keeps its default of 0 on this path.
    public AbstractBleTrigger(TriggerModel trigger) throws JSONException {
        Parameter.isNotNull(trigger, "trigger must not be null");
        final JSONObject dataJson = new JSONObject(trigger.getDataJson());

        mServerId = trigger.getId();
        mRateControlId = trigger.getRateControlId();
        // Only IBEACON and EDDYSTONE read identifier fields below; for any other resolved type,
        // major, minor, UUID, namespace and instance id keep their defaults.
        mTriggerType = BleTriggerType.getTriggerType(trigger.getType());

        if (BleTriggerType.IBEACON == mTriggerType) {
            mMajor = dataJson.getInt(KEY_MAJOR);
            mMinor = dataJson.getInt(KEY_MINOR);
            mUuid = dataJson.getString(KEY_UUID);
        }
        else if (BleTriggerType.EDDYSTONE == mTriggerType) {
            mInstanceId = dataJson.getString(KEY_INSTANCE_ID);
            mNamespace = dataJson.getString(KEY_NAMESPACE);
        }

        // Default state and proximity
        mCurrentState = STATE_OUT_OF_RANGE;
        mCurrentProximity = Proximity.UNKNOWN;

        // Get the triggering states from the JSON.
        final String states = dataJson.getString(KEY_TRIGGER_STATES);
        final String proximity = dataJson.getString(KEY_TRIGGER_PROXIMITY);
        // optInt returns 0 when "dwell" is absent or not numeric, so a trigger without dwell data
        // gets a dwell time of 0.
        mDwellTime = dataJson.optInt(KEY_DWELL_TIME);

        // Get the date range from JSON
        final String payload = trigger.getPayloadJson();
        mScheduleParser = new TriggerScheduleParser();
        // A null schedule leaves both date strings as "", so the stored dates are whatever the
        // parser makes of an empty string.
        TriggerSchedule schedule = mScheduleParser.fromJson(payload);
        if (schedule != null) {
            mStartDate = mScheduleParser.fromDateToString(schedule.getStartDate());
            mEndDate = mScheduleParser.fromDateToString(schedule.getEndDate());
        }

        // Set the trigger states from JSON
        if (VALUE_IN_RANGE.equals(states)) {
            mTriggerStates = STATE_IN_RANGE;
        }
        else if (VALUE_OUT_OF_RANGE.equals(states)) {
            mTriggerStates = STATE_OUT_OF_RANGE;
        }
        else if (VALUE_IN_AND_OUT_OF_RANGE.equals(states)) {
            mTriggerStates = STATE_IN_RANGE | STATE_OUT_OF_RANGE;
        }
        else {
            throw new IllegalArgumentException("Unknown trigger state: " + states);
        }

        // Set the trigger proximity from JSON
        if (VALUE_NEAR.equals(proximity)) {
            mTriggerProximity = Proximity.NEAR;
        } else if (VALUE_FAR.equals(proximity)) {
            mTriggerProximity = Proximity.FAR;
        } else if (VALUE_IMMEDIATE.equals(proximity)) {
            mTriggerProximity = Proximity.IMMEDIATE;
        } else {
            throw new IllegalArgumentException("Unknown trigger proximity: " + proximity);
        }
    }

    // Reads fields in exactly the order writeToParcel writes them; any change to one side must be
    // mirrored on the other. Subclass data written by populateParcel comes after these fields, so
    // a subclass must read its own fields after this constructor has run.
    public AbstractBleTrigger(Parcel parcel) {
        Parameter.isNotNull(parcel, "Parcel cannot be null");

        mScheduleParser = new TriggerScheduleParser();

        // The trigger type ordinal is written first, so it is read first; it indexes
        // BleTriggerType.values().
        mTriggerType = BleTriggerType.values()[parcel.readInt()];
        mId = parcel.readInt();
        mMajor = parcel.readInt();
        mMinor = parcel.readInt();
        mInstanceId = parcel.readString();
        mNamespace = parcel.readString();
        mUuid = parcel.readString();
        mCurrentState = parcel.readInt();
        mTriggerStates = parcel.readInt();
        mTriggerProximity = Proximity.values()[parcel.readInt()];
        mCurrentProximity = Proximity.values()[parcel.readInt()];
        mServerId = parcel.readString();
        mStartDate = parcel.readString();
        mEndDate = parcel.readString();
        mRateControlId = parcel.readString();
        mDwellTime = parcel.readInt();
        mDwellTimeFirstSeen = parcel.readInt();
        mDwellTimeLastSeen = parcel.readInt();
    }

    public int getId() {
        return mId;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public int getTriggerStates() {
        return mTriggerStates;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public Proximity getTriggerProximity() {
        return mTriggerProximity;
    }

    public String getServerId() {
        return mServerId;
    }

    public Proximity getCurrentProximity() {
        return mCurrentProximity;
    }

    public void setState(int state) {
        mCurrentState = state;
    }

    public void setCurrentProximity(Proximity proximity) {
        mCurrentProximity = proximity;
    }

    // Converts the stored string on each call, so the result is a new Date from the parser rather
    // than a held field.
    public Date getStartDate() {
        return mScheduleParser.fromStringToDate(mStartDate);
    }

    // Stores the parser's string form of the date, which is what getValues writes to
    // trigger_start_date.
    public void setStartDate(Date startDate) {
        mStartDate = mScheduleParser.fromDateToString(startDate);
    }

    public Date getEndDate() {
        return mScheduleParser.fromStringToDate(mEndDate);
    }

    public void setEndDate(Date endDate) {
        mEndDate = mScheduleParser.fromDateToString(endDate);
    }

    public String getRateControlId() {
        return mRateControlId;
    }

    public void setRateControlId(String rateControlId) {
        this.mRateControlId = rateControlId;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public void setNamespace(String namespace) {
        this.mNamespace = namespace;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public BleTriggerType getTriggerType() {
        return mTriggerType;
    }

    // Takes a BleTriggerType ordinal, the same form used by getValues and the Parcel, and indexes
    // values() with it.
    public void setTriggerType(int triggerType) {
        this.mTriggerType = BleTriggerType.values()[triggerType];
    }

    public int getDwellTime() {
        return mDwellTime;
    }

    public void setDwellTime(int dwellTime) {
        this.mDwellTime = dwellTime;
    }

    public void setDwellTimeFirstSeen(int timeFirstSeen) {
        mDwellTimeFirstSeen = timeFirstSeen;
    }

    public int getDwellTimeFirstSeen() {
        return mDwellTimeFirstSeen;
    }

    public void setDwellTimeLastSeen(int timeLastSeen) {
        mDwellTimeLastSeen = timeLastSeen;
    }

    public int getDwellTimeLastSeen() {
        return mDwellTimeLastSeen;
    }

    // Must match the tableName in the @Table annotation above.
    @Override
    public String getTableName() {
        return "ble_trigger";
    }

    // Keys match the @Table column names. _id is not included here. Trigger type and both
    // proximities are stored as enum ordinals, so reordering those enums changes the meaning of
    // rows already stored. The subclass hook runs last, so a key it puts replaces the base value.
    @Override
    public ContentValues getValues() {
        final ContentValues values = new ContentValues();
        values.put("trigger_type", mTriggerType.ordinal());
        values.put("major", mMajor);
        values.put("minor", mMinor);
        values.put("trigger_instance_id", mInstanceId);
        values.put("trigger_namespace", mNamespace);
        values.put("uuid", mUuid);
        values.put("current_state", mCurrentState);
        values.put("trigger_states", mTriggerStates);
        values.put("trigger_proximity", mTriggerProximity.ordinal());
        values.put("current_distance", mCurrentProximity.ordinal());
        values.put("server_id", mServerId);

        values.put("trigger_start_date", mStartDate);
        values.put("trigger_end_date", mEndDate);

        values.put("rate_control_id", mRateControlId);

        values.put("dwell_time", mDwellTime);
        values.put("dwell_time_first_seen", mDwellTimeFirstSeen);
        values.put("dwell_time_last_seen", mDwellTimeLastSeen);

        populateContentValues(values);
        return values;
    }

    public abstract void populateContentValues(final ContentValues values);

    // Selects the row by server_id, matching the unique key in @Table. Example: a server id of a'b
    // becomes server_id = 'a''b'. A null id is formatted by String.format as the text null inside
    // the quotes.
    @Override
    public String getWhereClause() {
        final String serverId = getServerId();
        // Escape single quotes so the ID cannot break out of the SQL string literal
        final String escapedServerId = serverId == null ? null : serverId.replace("'", "''");
        return String.format(Locale.UK, "%s = '%s'",
                "server_id",
                escapedServerId);
    }

    // Uses only the server id, matching equals. Example: the result is 31 * 1 +
    // mServerId.hashCode(), or 31 when the id is null.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mServerId == null) ? 0 : mServerId.hashCode());
        return result;
    }

    // Two triggers are equal only when they are of the exact same runtime class and have equal
    // server ids; instances of different subclasses with the same server id are not equal.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AbstractBleTrigger other = (AbstractBleTrigger) obj;
        if (mServerId == null) {
            if (other.mServerId != null) {
                return false;
            }
        } else if (!mServerId.equals(other.mServerId)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must stay in step with the Parcel constructor, with the subclass payload
    // appended last by populateParcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTriggerType.ordinal());
        dest.writeInt(mId);
        dest.writeInt(mMajor);
        dest.writeInt(mMinor);
        dest.writeString(mInstanceId);
        dest.writeString(mNamespace);
        dest.writeString(mUuid.toString());
        dest.writeInt(mCurrentState);
        dest.writeInt(mTriggerStates);
        dest.writeInt(mTriggerProximity.ordinal());
        dest.writeInt(mCurrentProximity.ordinal());
        dest.writeString(mServerId);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeString(mRateControlId);
        dest.writeInt(mDwellTime);
        dest.writeInt(mDwellTimeFirstSeen);
        dest.writeInt(mDwellTimeLastSeen);
        populateParcel(dest);
    }

    public abstract void populateParcel(Parcel dest);

    // Subclass properties are added first, and the base keys are then added with a collision
    // check. If a subclass uses a reserved key such as "triggerId" or "uuid", getProperties throws
    // IllegalStateException instead of silently overwriting it.
    @Override
    public Map<String, Object> getProperties() {
        final Map<String, Object> properties = new HashMap<>();

        populateReportingProperties(properties);

        if (BleTriggerType.IBEACON == mTriggerType) {
            addPropertyOrThrowIfPresent(KEY_UUID, mUuid.toString(), properties);
            addPropertyOrThrowIfPresent(KEY_MAJOR, String.valueOf(mMajor), properties);
            addPropertyOrThrowIfPresent(KEY_MINOR, String.valueOf(mMinor), properties);
        }
        else if (BleTriggerType.EDDYSTONE == mTriggerType) {
            addPropertyOrThrowIfPresent(REPORTING_KEY_INSTANCE_ID, mInstanceId, properties);
            addPropertyOrThrowIfPresent(REPORTING_KEY_NAMESPACE, mNamespace, properties);
        }

        addPropertyOrThrowIfPresent(KEY_TRIGGER_ID, mServerId, properties);
        addPropertyOrThrowIfPresent(KEY_TRIGGER_STATES, getHumanReadableTriggerStates(), properties);
        addPropertyOrThrowIfPresent(KEY_TRIGGER_PROXIMITY, getHumanReadableTriggerRange(), properties);
        return properties;
    }

    // Throws when the key is already present; the base keys added by getProperties are all
    // distinct, so only a subclass property can trigger it.
    private void addPropertyOrThrowIfPresent(final String key, final String value,
            final Map<String, Object> properties) {
        if (properties.containsKey(key)) {
            throw new IllegalStateException("Must not override reserved reporting property with key \""
                    + key + "\"");
        }

        properties.put(key, value);
    }

    public abstract void populateReportingProperties(final Map<String, Object> properties);

    // Reverses the JSON mapping: 1 becomes "in", 2 becomes "out" and 3 becomes "in_and_out". Any
    // other bitmask, such as 0 passed to the column constructor, throws IllegalStateException,
    // which propagates out of getProperties.
    private String getHumanReadableTriggerStates() {
        String triggerStates = null;
        if (mTriggerStates == STATE_IN_RANGE) {
            triggerStates = VALUE_IN_RANGE;
        }
        else if (mTriggerStates == STATE_OUT_OF_RANGE) {
            triggerStates = VALUE_OUT_OF_RANGE;
        }
        else if (mTriggerStates == (STATE_IN_RANGE | STATE_OUT_OF_RANGE)) {
            triggerStates = VALUE_IN_AND_OUT_OF_RANGE;
        }
        else {
            throw new IllegalStateException("Unexpected set of trigger states");
        }
        return triggerStates;
    }

    // Unlike the state mapping this never throws; any proximity other than IMMEDIATE, NEAR or FAR
    // is reported as "unknown".
    private String getHumanReadableTriggerRange() {
        String triggerRange = null;
        if (mTriggerProximity == Proximity.IMMEDIATE) {
            triggerRange = VALUE_IMMEDIATE;
        } else if (mTriggerProximity == Proximity.NEAR) {
            triggerRange = VALUE_NEAR;
        } else if (mTriggerProximity == Proximity.FAR) {
            triggerRange = VALUE_FAR;
        } else {
            triggerRange = VALUE_UNKNOWN;
        }
        return triggerRange;
    }
}
