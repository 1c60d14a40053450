/*
 * Holds one beacon reading: a UUID, major and minor numbers, transmission power and an estimated
 * proximity, and can be passed through an Android Parcel. Equality and hashing use only UUID,
 * major and minor. Repeat sightings of one beacon therefore compare equal while their power and
 * proximity differ.
 */
package com.dorromex.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppleBeaconDevice implements Parcelable {
  private int mMajor;
  private int mMinor;
  private String mUuid;
  private int mTransmissionPower;
  private Proximity mProximity;

  public AppleBeaconDevice() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Proximity travels as its enum
   * ordinal, so reordering the Proximity constants breaks parcels read by older code.
   */
  protected AppleBeaconDevice(Parcel in) {
    mMajor = in.readInt();
    mMinor = in.readInt();
    mUuid = in.readString();
    mTransmissionPower = in.readInt();
    mProximity = Proximity.values()[in.readInt()];
  }

  public String getUuid() {
    return mUuid;
  }

  public int getMajor() {
    return mMajor;
  }

  public int getMinor() {
    return mMinor;
  }

  public int getTransmissionPower() {
    return mTransmissionPower;
  }

  public void setMajor(int major) {
    this.mMajor = major;
  }

  public void setMinor(int minor) {
    this.mMinor = minor;
  }

  public void setTransmissionPower(int transmissionPower) {
    this.mTransmissionPower = transmissionPower;
  }

  public void setUuid(String uuid) {
    // Stores the UUID lowercased, so equality ignores letter case; a null argument throws
    // NullPointerException.
    this.mUuid = uuid.toLowerCase();
  }

  public Proximity getProximity() {
    return mProximity;
  }

  public void setProximity(Proximity proximity) {
    this.mProximity = proximity;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mMajor);
    dest.writeInt(mMinor);
    dest.writeString(mUuid);
    dest.writeInt(mTransmissionPower);
    // Proximity must be set before parcelling, because ordinal() is called on it.
    dest.writeInt(mProximity.ordinal());
  }

  public static final Creator<AppleBeaconDevice> CREATOR = new Creator<AppleBeaconDevice>() {
    @Override
    public AppleBeaconDevice createFromParcel(Parcel in) {
      return new AppleBeaconDevice(in);
    }

    @Override
    public AppleBeaconDevice[] newArray(int size) {
      return new AppleBeaconDevice[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    // Beacon identity is major, minor and UUID; a null UUID equals only another null UUID.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AppleBeaconDevice that = (AppleBeaconDevice) o;

    if (mMajor != that.mMajor) return false;
    if (mMinor != that.mMinor) return false;
    return mUuid != null ? mUuid.equals(that.mUuid) : that.mUuid == null;

  }

  @Override
  public int hashCode() {
    // Combines the same three fields as equals with the usual 31 multiplier, keeping hash and
    // equality consistent.
    int result = mMajor;
    result = 31 * result + mMinor;
    result = 31 * result + (mUuid != null ? mUuid.hashCode() : 0);
    return result;
  }
}
