/*
 * Stores the fact that a trigger fired at a given time as one row of the ble_trigger_event table.
 * The constructor rejects a null or empty server id and a null timestamp. getValues writes the id
 * and a text form of the Date for the datastore. getWhereClause picks rows by trigger server id,
 * so it matches every stored event of that trigger, not just this one.
 */
package com.dorromex.trigger.ble.model;

import android.content.ContentValues;

import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.DataType;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.persistence.sqlite.ISqliteStorable;
import com.dorromex.trigger.ble.utils.DateParser;
import com.dorromex.utility.Parameter;

import java.util.Date;
import java.util.Locale;

/**
 * The column names here must stay in step with the keys written in getValues; _id is never put
 * there, so its value comes from the database side.
 */
@Table(tableName = "ble_trigger_event",
    columns = {
        @Column(name = "_id", dataType = DataType.INTEGER, primaryKey = true, nullable = false),
        @Column(name = "trigger_server_id", dataType = DataType.TEXT, nullable = false),
        @Column(name = "event_timestamp", dataType = DataType.TEXT, nullable = false)
    }
)
public class BleTriggerEvent implements ISqliteStorable {
    private int mDatabaseId;
    private String mTriggerServerId;
    private Date mEventTimestamp;

    public BleTriggerEvent(String triggerServerId, Date eventTimestamp) {
        Parameter.isNotNullOrEmpty(triggerServerId, "triggerServerId must not be null or empty");
        Parameter.isNotNull(eventTimestamp, "eventTimestamp must not be null");

        mTriggerServerId = triggerServerId;
        mEventTimestamp = eventTimestamp;
    }

    public int getTriggerDatabaseId() {
        return mDatabaseId;
    }

    public String getTriggerServerId() {
        return mTriggerServerId;
    }

    public Date getEventTimestamp() {
        return mEventTimestamp;
    }

    // A new DateParser is made on every call. The text it returns is what lands in
    // event_timestamp, and BleTriggerEventDao reads that column back through SQLite datetime(), so
    // the format must stay one that function can read.
    String getEventTimestampString() {
        DateParser dateParser = new DateParser();
        return dateParser.fromDateToString(mEventTimestamp);
    }

    @Override
    public String getTableName() {
        return "ble_trigger_event";
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("trigger_server_id", mTriggerServerId);
        values.put("event_timestamp", getEventTimestampString());
        return values;
    }

    // The clause matches on trigger_server_id only, so an update or delete built from it hits all
    // events for that trigger. For example, the id ab'c becomes trigger_server_id = 'ab''c'.
    @Override
    public String getWhereClause() {
        // Single quotes are doubled so the id stays inside the SQL string literal.
        return String.format(Locale.UK, "%s = '%s'",
            "trigger_server_id",
            getTriggerServerId().replace("'", "''")
        );
    }
}
