/*
 * Table and column names for stored BLE triggers, which BleTriggerDatastoreQueryHelper uses to
 * find each column in a cursor. ID reuses the Android BaseColumns._ID name.
 */
package com.dorromex.trigger.ble.model;

import android.provider.BaseColumns;

public class BleTriggerContract {

    public static final String TABLE_NAME = "ble_trigger";

    public static final String ID = BaseColumns._ID;
    public static final String MAJOR = "major";
    public static final String MINOR = "minor";
    public static final String UUID = "uuid";
    public static final String CURRENT_STATE = "current_state";
    public static final String TRIGGER_STATES = "trigger_states";
    public static final String TRIGGER_PROXIMITY = "trigger_proximity";
    public static final String TRIGGER_NAMESPACE = "trigger_namespace";
    public static final String TRIGGER_INSTANCE_ID = "trigger_instance_id";
    public static final String TRIGGER_TYPE = "trigger_type";
    /**
     * The constant name differs from its column name "current_distance", so always refer to the
     * column through this constant.
     */
    public static final String CURRENT_PROXIMITY = "current_distance";
    public static final String SERVER_ID = "server_id";
    public static final String TRIGGER_START_DATE = "trigger_start_date";
    public static final String TRIGGER_END_DATE = "trigger_end_date";
    public static final String RATE_CONTROL_ID = "rate_control_id";

    /**
     * The three dwell columns are read as integers by the datastore helper.
     */
    public static final String DWELL_TIME = "dwell_time";
    public static final String DWELL_TIME_FIRST_SEEN = "dwell_time_first_seen";
    public static final String DWELL_TIME_LAST_SEEN = "dwell_time_last_seen";
}
