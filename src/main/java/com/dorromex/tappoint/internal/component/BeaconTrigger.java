package com.dorromex.tappoint.internal.component;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.DataType;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.Map;

import org.json.JSONException;

/**
 * Represents the Beacon trigger received from the trigger sync processes.
 */
@Table(tableName = "ble_trigger",
        columns = @Column(name = BeaconTrigger.Contract.APP_SPECIFIC_JSON, dataType = DataType.TEXT, nullable = false))
public class BeaconTrigger extends AbstractBleTrigger {
    /**
     * Database contract for the ble_trigger table.
     */
    public final class Contract {
        /**
         * The App Specific JSON column name.
         */
        public static final String APP_SPECIFIC_JSON = "app_specific_json";

        /**
         * Private constructor.
         */
        private Contract() {
            // Empty constructor
        }
    }

    /**
     * App specific JSON.
     */
    private String mAppSpecificJson;

    /**
     * Constructor. Predominantly used in the database population.
     * 
     * @param id The local database primary key ID.
     * @param beaconMajor The beacon major value.
     * @param beaconMinor The beacon minor value.
     * @param currentState The current known state of this trigger.
     * @param triggerStates The trigger states.
     * @param triggerProximity The trigger proximity.
     * @param currentProximity The current known proximity.
     * @param serverId The ID of the trigger on the server.
     * @param appSpecificJson The app's specific trigger JSON.
     */
    public BeaconTrigger(int id,
            int beaconMajor,
            int beaconMinor,
            int currentState,
            int triggerStates,
            int triggerProximity,
            int currentProximity,
            String serverId,
            String appSpecificJson) {
        // The base class handles all beacon and state fields; this class adds only the
        // app-specific JSON.
        super(id,
                beaconMajor,
                beaconMinor,
                currentState,
                triggerStates,
                triggerProximity,
                currentProximity,
                serverId);
        // The ble_trigger column for this value is declared non-nullable, so null or empty JSON is
        // rejected before it can reach the database.
        Parameter.isNotNullOrEmpty(appSpecificJson,
                "Parameter appSpecificJson must not be null or empty.");
        mAppSpecificJson = appSpecificJson;
    }

    /**
     * Constructor. Used when a trigger is first parsed from sync.
     * 
     * @param triggerModel The generic trigger model specific attributes.
     * @param appSpecificJson The app's specific trigger JSON.
     * @throws JSONException If the trigger model cannot be read.
     */
    public BeaconTrigger(TriggerModel triggerModel, String appSpecificJson) throws JSONException {
        // This throws JSONException when the trigger model cannot be read, before the app JSON is
        // checked.
        super(triggerModel);
        Parameter.isNotNullOrEmpty(appSpecificJson,
                "Parameter appSpecificJson must not be null or empty.");
        mAppSpecificJson = appSpecificJson;
    }

    /**
     * Parcel reader constructor.
     * 
     * @param in The parcel to read the trigger attributes from.
     */
    public BeaconTrigger(Parcel in) {
        // The base fields must be consumed from the parcel first, because the app JSON follows
        // them.
        super(in);
        // This read must stay at the same position populateParcel writes to; reordering either
        // side shifts every later read.
        mAppSpecificJson = in.readString();
    }

    // /////////////////////////////////////////////////////////////////
    // Public methods.
    // /////////////////////////////////////////////////////////////////

    /**
     * Getter for the App specific JSON.
     * 
     * @return The app specific JSON.
     */
    public String getAppSpecificJson() {
        return mAppSpecificJson;
    }

    // /////////////////////////////////////////////////////////////////
    // Overridden methods.
    // /////////////////////////////////////////////////////////////////

    @Override
    public void populateContentValues(ContentValues contentValues) {
        // The key must match the column declared in the @Table annotation, or the insert will not
        // fill the non-nullable column.
        contentValues.put(Contract.APP_SPECIFIC_JSON, mAppSpecificJson);
    }

    @Override
    public void populateParcel(Parcel out) {
        // Only this class's extra field is written here, and it must stay in step with the read in
        // the Parcel constructor.
        out.writeString(mAppSpecificJson);
    }

    /**
     * Beacon triggers add no properties of their own to reporting.
     */
    @Override
    public void populateReportingProperties(Map<String, Object> properties) {
    }

    // /////////////////////////////////////////////////////////////////
    // Parcelable methods.
    // /////////////////////////////////////////////////////////////////

    /**
     * Creator class used by the parcel inflation process.
     */
    public static final Parcelable.Creator<BeaconTrigger> CREATOR = new Parcelable.Creator<BeaconTrigger>() {
        @Override
        public BeaconTrigger createFromParcel(Parcel in) {
            // This delegates to the Parcel constructor, so both rely on the same field order.
            return new BeaconTrigger(in);
        }

        @Override
        public BeaconTrigger[] newArray(int size) {
            return new BeaconTrigger[size];
        }
    };
}
