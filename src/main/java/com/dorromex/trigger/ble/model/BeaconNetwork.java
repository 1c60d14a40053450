/*
 * Holds one beacon network record (id, name, network identifier, beacon profile and an optional
 * security profile) and maps it to a row of the "beacon_network" table declared in the @Table
 * annotation. The constructor requires the first four values, and the security profile is set
 * afterwards through its setter. getValues produces the row keyed by the annotated column names.
 */
package com.dorromex.trigger.ble.model;

import android.content.ContentValues;

import com.dorromex.persistence.annotation.Column;
import com.dorromex.persistence.annotation.DataType;
import com.dorromex.persistence.annotation.Table;
import com.dorromex.persistence.sqlite.ISqliteStorable;

import static com.dorromex.utility.Parameter.isNotNull;

/**
 * Class to represent a beacon network.
 */
@Table(
        tableName = "beacon_network",
        columns = {@Column(name = "id", dataType = DataType.TEXT, nullable = false),
                @Column(name = "name", dataType = DataType.TEXT, nullable = false),
                @Column(name = "network_id", dataType = DataType.TEXT, nullable = false),
                @Column(name = "beacon_profile", dataType = DataType.TEXT, nullable = false),
                @Column(name = "security_profile", dataType = DataType.TEXT, nullable = false)
        })
public class BeaconNetwork implements ISqliteStorable {

    private String mId;

    private String mName;

    private String mNetworkIdentifier;

    // Starts as an empty string rather than null, so the non-nullable security_profile column
    // still gets a value when no profile was ever set. hasSecurityProfile treats this empty value
    // as no profile.
    private String mSecurityProfile = "";

    private String mBeaconProfile;

    // Each of the four arguments is checked with isNotNull before any field is assigned. The
    // security profile is not taken here.
    public BeaconNetwork(String id, String name, String networkIdentifier, String beaconProfile) {
        isNotNull(id, "Parameter id must not be null.");
        isNotNull(name, "Parameter name must not be null.");
        isNotNull(networkIdentifier, "Parameter networkIdentifier must not be null.");
        isNotNull(beaconProfile, "Parameter beaconProfile must not be null.");
        this.mId = id;
        this.mName = name;
        this.mNetworkIdentifier = networkIdentifier;
        this.mBeaconProfile = beaconProfile;
    }

    public String getBeaconProfile() {
        return mBeaconProfile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getNetworkIdentifier() {
        return mNetworkIdentifier;
    }

    public String getSecurityProfile() {
        return mSecurityProfile;
    }

    // Null is rejected, but an empty string is accepted, and afterwards hasSecurityProfile reports
    // false again.
    public void setSecurityProfile(String securityProfile) {
        isNotNull(securityProfile, "Parameter securityProfile must not be null.");
        this.mSecurityProfile = securityProfile;
    }

    public boolean hasSecurityProfile() {
        return mSecurityProfile != null && !mSecurityProfile.isEmpty();
    }


    @Override
    public String getTableName() {
        return "beacon_network";
    }

    // The keys must match the column names in the @Table annotation. The security profile is
    // written even when empty.
    @Override
    public ContentValues getValues() {
        final ContentValues values = new ContentValues();
        values.put("id", mId);
        values.put("name", mName);
        values.put("network_id", mNetworkIdentifier);
        values.put("beacon_profile", mBeaconProfile);
        values.put("security_profile", mSecurityProfile);
        return values;
    }

    // Supplies no row-selection clause for this type.
    @Override
    public String getWhereClause() {
        return null;
    }

}
