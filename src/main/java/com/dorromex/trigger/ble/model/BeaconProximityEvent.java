/*
 * Records one sighting of a beacon, either rebuilt from stored column values or taken from a live
 * scan event, and serves it both as a row of "beacon_proximity_event" and as a map of reporting
 * properties. The annotation declares table version 2 and the four ALTER TABLE statements that add
 * the address, instance, namespace and type columns when moving from version 1. The scan
 * constructor fills either the iBeacon fields (uuid, major, minor) or the Eddystone fields
 * (namespace, instance), leaving the others at their defaults. Equality and hashing depend only on
 * the device address, so two events from one address count as the same in sets and maps.
 */
package com.dorromex.trigger.ble.model;

import android.content.ContentValues;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.ble.model.EddystoneTlmData;
import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.DataType;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.persistence.annotation.TableUpdate;
import com.dorromex.persistence.sqlite.ISqliteStorable;
import com.dorromex.reporting.model.IReportable;

import java.util.HashMap;
import java.util.Map;

import static com.dorromex.utility.Parameter.isNotNull;

@Table(
        versionInternal = 2,
        tableName = "beacon_proximity_event",
        columns = {@Column(name = "address", dataType = DataType.TEXT, nullable = false),
                @Column(name = "uuid", dataType = DataType.TEXT, nullable = false),
                @Column(name = "major", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "minor", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "instance", dataType = DataType.TEXT, nullable = false),
                @Column(name = "namespace", dataType = DataType.TEXT, nullable = false),
                @Column(name = "type", dataType = DataType.INTEGER, nullable = false),
                @Column(name = "time_last_seen", dataType = DataType.INTEGER, nullable = false)},
        internalUpdateStatements = {
                @TableUpdate(
                        versionFrom = 1,
                        versionTo = 2,
                        statement = "ALTER TABLE beacon_proximity_event ADD COLUMN address TEXT"),
                @TableUpdate(
                        versionFrom = 1,
                        versionTo = 2,
                        statement = "ALTER TABLE beacon_proximity_event ADD COLUMN instance TEXT"),
                @TableUpdate(
                        versionFrom = 1,
                        versionTo = 2,
                        statement = "ALTER TABLE beacon_proximity_event ADD COLUMN namespace TEXT"),
                @TableUpdate(
                        versionFrom = 1,
                        versionTo = 2,
                        statement = "ALTER TABLE beacon_proximity_event ADD COLUMN type INTEGER")
        }
)
public class BeaconProximityEvent implements ISqliteStorable, IReportable {

    // The only field that equals and hashCode compare.
    private String mAddress;

    // These defaults ("" and -1) remain for Eddystone sightings, so the non-null uuid, major and
    // minor columns still receive values.
    private String mUuid = "";
    private int mMajor = -1;
    private int mMinor = -1;

    // These empty defaults remain for iBeacon sightings, filling the non-null instance and
    // namespace columns.
    private String mInstance = "";
    private String mNamespace = "";

    // Persisted as its ordinal in the "type" column and rebuilt by index in the first constructor,
    // so reordering the BleTriggerType constants would change how stored rows are read.
    private BleTriggerType mTriggerType;

    private int mTimeLastSeen;

    // Set only by the scan constructor and null for events rebuilt from stored values. Telemetry
    // and URL properties can therefore be reported only for live sightings.
    private BeaconEvent mBeaconEvent;

    // Reporting keys, which differ from the column names for namespace and instance (for example
    // "devicenamespace" vs "namespace").
    private static final String KEY_UUID = "uuid";
    private static final String KEY_MAJOR = "major";
    private static final String KEY_MINOR = "minor";
    private static final String KEY_NAMESPACE = "devicenamespace";
    private static final String KEY_INSTANCE = "deviceinstance";

    // Telemetry keys, added only when the Eddystone device has TLM data.
    private static final String KEY_VOLTAGE = "devicevoltage";
    private static final String KEY_PDU_COUNT = "devicepducount";
    private static final String KEY_TEMP = "devicetemperature";
    private static final String KEY_UP_TIME = "deviceuptime";

    private static final String KEY_URL = "deviceurl";

    // Rebuilds an event from stored values without null checks. triggerType is an index into
    // BleTriggerType.values(), so 0 gives the first constant and an out-of-range value throws
    // ArrayIndexOutOfBoundsException.
    public BeaconProximityEvent(final String address, final String uuid, final int major, final int minor,
                                final String instance, final String namespace, final int triggerType,
                                final int timeLastSeen) {
        this.mAddress = address;
        this.mTimeLastSeen = timeLastSeen;

        this.mUuid = uuid;
        this.mMajor = major;
        this.mMinor = minor;

        this.mInstance = instance;
        this.mNamespace = namespace;

        this.mTriggerType = BleTriggerType.values()[triggerType];
    }

    // Keeps the scan event for later telemetry reporting and copies the identifying fields that
    // match its beacon profile.
    public BeaconProximityEvent(BeaconEvent scannedBeacon, final int currentTimestamp) {
        isNotNull(scannedBeacon, "Parameter scannedBeacon must not be null.");

        this.mBeaconEvent = scannedBeacon;
        this.mTimeLastSeen = currentTimestamp;
        this.mAddress = scannedBeacon.getDeviceAddress();

        // For a profile other than these two, only the address and timestamp are set and the
        // trigger type stays null.
        if (BeaconProfile.IBEACON == scannedBeacon.getBeaconProfile()) {
            final AppleBeaconDevice scannedBeaconDevice = scannedBeacon.getAppleBeaconDevice();
            this.mMajor = scannedBeaconDevice.getMajor();
            this.mMinor = scannedBeaconDevice.getMinor();
            this.mUuid = scannedBeaconDevice.getUuid();
            this.mTriggerType = BleTriggerType.IBEACON;
        } else if (BeaconProfile.EDDYSTONE == scannedBeacon.getBeaconProfile()) {
            final EddystoneBeaconDevice scannedBeaconDevice = scannedBeacon.getEddystoneBeaconDevice();
            this.mInstance = scannedBeaconDevice.getInstance();
            this.mNamespace = scannedBeaconDevice.getNamespace();
            this.mTriggerType = BleTriggerType.EDDYSTONE;
        }
    }

    @Override
    public String getTableName() {
        return "beacon_proximity_event";
    }

    @Override
    public ContentValues getValues() {
        final ContentValues values = new ContentValues();

        values.put("address", this.mAddress);

        values.put("uuid", this.mUuid);
        values.put("major", this.mMajor);
        values.put("minor", this.mMinor);

        values.put("instance", this.mInstance);
        values.put("namespace", this.mNamespace);

        // The ordinal written here is what the first constructor indexes back into
        // BleTriggerType.values().
        values.put("type", this.mTriggerType.ordinal());

        values.put("time_last_seen", this.mTimeLastSeen);

        return values;
    }

    @Override
    public String getWhereClause() {
        return null;
    }

    /**
     * Gets the time the beacon was last seen.
     */
    public int getTimeLastSeen() {
        return this.mTimeLastSeen;
    }

    /**
     * Gets the address of the device.
     */
    public String getAddress() {
        return mAddress;
    }

    // Builds a fresh map on each call. For iBeacon, major and minor are reported as strings along
    // with the uuid; for example, major 5 and minor 7 give "major"="5", "minor"="7". For
    // Eddystone, namespace and instance are reported, plus telemetry and URL when a scan event is
    // held. A null trigger type yields an empty map.
    @Override
    public Map<String, Object> getProperties() {
        Map<String, Object> reportingValues = new HashMap<>();

        if (BleTriggerType.IBEACON == mTriggerType) {
            addPropertyOrThrowIfPresent(KEY_MAJOR, String.valueOf(this.mMajor), reportingValues);
            addPropertyOrThrowIfPresent(KEY_MINOR, String.valueOf(this.mMinor), reportingValues);
            addPropertyOrThrowIfPresent(KEY_UUID, this.mUuid, reportingValues);

        } else if (BleTriggerType.EDDYSTONE == mTriggerType) {
            addPropertyOrThrowIfPresent(KEY_NAMESPACE, this.mNamespace, reportingValues);
            addPropertyOrThrowIfPresent(KEY_INSTANCE, this.mInstance, reportingValues);

            // Null for events built from stored values, which then report only namespace and
            // instance.
            if (mBeaconEvent != null) {
                EddystoneBeaconDevice eddystoneDevice = mBeaconEvent.getEddystoneBeaconDevice();

                if (eddystoneDevice.hasTlmData()) {
                    EddystoneTlmData tlmData = mBeaconEvent.getEddystoneBeaconDevice().getTlmData();

                    addPropertyOrThrowIfPresent(KEY_VOLTAGE, String.valueOf(tlmData.getBatteryVoltage()), reportingValues);
                    addPropertyOrThrowIfPresent(KEY_PDU_COUNT, String.valueOf(tlmData.getPduCount()), reportingValues);
                    addPropertyOrThrowIfPresent(KEY_TEMP, String.valueOf(tlmData.getTemperature()), reportingValues);
                    addPropertyOrThrowIfPresent(KEY_UP_TIME, String.valueOf(tlmData.getTimeSinceBoot()), reportingValues);
                }

                if (eddystoneDevice.hasUrlData()) {
                    addPropertyOrThrowIfPresent(KEY_URL, eddystoneDevice.getUrl(), reportingValues);
                }
            }
        }
        return reportingValues;
    }

    // Throws IllegalStateException instead of silently overwriting a key already in the map. All
    // ten key constants are distinct and the map is new on each call, so no key is written twice.
    private void addPropertyOrThrowIfPresent(String key, String value, Map<String, Object> properties) {
        if (properties.containsKey(key)) {
            throw new IllegalStateException("Must not override reserved reporting property with key \"" + key + "\"");
        }
        properties.put(key, value);
    }

    // Hashes only the address, consistent with equals. A null address gives 31 * 1 + 0 = 31.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.mAddress == null) ? 0 : this.mAddress.hashCode());
        return result;
    }

    // Two events are equal when they have the same class and equal addresses, with two null
    // addresses counting as equal. Uuid, timestamps and trigger type are ignored.
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BeaconProximityEvent other = (BeaconProximityEvent) obj;
        if (this.mAddress == null) {
            if (other.mAddress != null)
                return false;
        } else if (!this.mAddress.equals(other.mAddress))
            return false;
        return true;
    }

}
