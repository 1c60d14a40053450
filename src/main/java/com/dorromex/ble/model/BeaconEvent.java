/*
 * Carries one sighting of a beacon, including its profile, device address and the parsed iBeacon
 * or Eddystone device, and can be passed through a Parcel. Parsers create it with the profile and
 * address and then set the matching device. Equality and hashing use the profile and the devices
 * only, so one beacon seen through different addresses gives equal events.
 */
package com.dorromex.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A beacon seen by a scan: its profile, the address of the device, and the record of that profile. Two events are
 * equal when they have the same profile and the same beacon identity, whatever the address or proximity.
 */
public class BeaconEvent implements Parcelable {

  private final BeaconProfile mBeaconProfile;
  private final String mDeviceAddress;
  /**
   * These fields are set after construction through the setters, so they stay null until a parser
   * fills them in.
   */
  private AppleBeaconDevice mAppleBeaconDevice;
  private EddystoneBeaconDevice mEddystoneBeaconDevice;

  public BeaconEvent(BeaconProfile beaconProfile, String deviceAddress) {
    mBeaconProfile = beaconProfile;
    mDeviceAddress = deviceAddress;
  }

  /**
   * The fields are read in exactly the order writeToParcel writes them: the ordinal, the address,
   * then the two devices. Changing one side alone corrupts every field after the change.
   */
  protected BeaconEvent(Parcel in) {
    // The profile is parcelled by its ordinal, so reordering BeaconProfile changes which profile
    // an ordinal maps to.
    mBeaconProfile = BeaconProfile.values()[in.readInt()];
    mDeviceAddress = in.readString();
    mAppleBeaconDevice = in.readParcelable(AppleBeaconDevice.class.getClassLoader());
    mEddystoneBeaconDevice = in.readParcelable(EddystoneBeaconDevice.class.getClassLoader());
  }

  public BeaconProfile getBeaconProfile() {
    return mBeaconProfile;
  }

  public String getDeviceAddress() {
    return mDeviceAddress;
  }

  public AppleBeaconDevice getAppleBeaconDevice() {
    return mAppleBeaconDevice;
  }

  public void setAppleBeaconDevice(AppleBeaconDevice appleBeaconDevice) {
    this.mAppleBeaconDevice = appleBeaconDevice;
  }

  public EddystoneBeaconDevice getEddystoneBeaconDevice() {
    return mEddystoneBeaconDevice;
  }

  public void setEddystoneBeaconDevice(EddystoneBeaconDevice eddystoneBeaconDevice) {
    this.mEddystoneBeaconDevice = eddystoneBeaconDevice;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BeaconEvent that = (BeaconEvent) o;

    // The device address is left out on purpose, so the same beacon seen from two addresses is one
    // entry in a set or map.
    if (mBeaconProfile != that.mBeaconProfile) return false;
    if (mAppleBeaconDevice != null ? !mAppleBeaconDevice.equals(that.mAppleBeaconDevice)
        : that.mAppleBeaconDevice != null) return false;
    return mEddystoneBeaconDevice != null ? mEddystoneBeaconDevice.equals(that.mEddystoneBeaconDevice)
        : that.mEddystoneBeaconDevice == null;
  }

  @Override
  public int hashCode() {
    // The hash uses the same three fields as equals, so events that are equal always have the same
    // hash.
    int result = mBeaconProfile != null ? mBeaconProfile.hashCode() : 0;
    result = 31 * result + (mAppleBeaconDevice != null ? mAppleBeaconDevice.hashCode() : 0);
    result = 31 * result + (mEddystoneBeaconDevice != null ? mEddystoneBeaconDevice.hashCode() : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mBeaconProfile.ordinal());
    dest.writeString(mDeviceAddress);
    // writeParcelable also writes null, so an event carrying only one kind of device still parcels
    // correctly.
    dest.writeParcelable(mAppleBeaconDevice, flags);
    dest.writeParcelable(mEddystoneBeaconDevice, flags);
  }

  public static final Creator<BeaconEvent> CREATOR = new Creator<BeaconEvent>() {
    @Override
    public BeaconEvent createFromParcel(Parcel in) {
      return new BeaconEvent(in);
    }

    @Override
    public BeaconEvent[] newArray(int size) {
      return new BeaconEvent[size];
    }
  };
}
