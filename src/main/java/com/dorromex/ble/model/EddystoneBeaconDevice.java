/*
 * Holds one beacon reading made of a namespace and instance pair, optional telemetry and URL data,
 * transmission power and estimated proximity, and can be passed through an Android Parcel. The
 * has* methods report which optional parts are present. Equality and hashing use only namespace
 * and instance.
 */
package com.dorromex.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EddystoneBeaconDevice implements Parcelable {

  private String mNamespace;
  private String mInstance;
  private int mTransmissionPower;
  private Proximity mProximity;
  private EddystoneTlmData mTlmData;
  private String mUrl;

  public EddystoneBeaconDevice() {
  }

  /**
   * Field order must match writeToParcel: namespace, instance, power, telemetry, proximity
   * ordinal, URL.
   */
  protected EddystoneBeaconDevice(Parcel in) {
    mNamespace = in.readString();
    mInstance = in.readString();
    mTransmissionPower = in.readInt();
    // The class loader lets the nested telemetry parcelable be rebuilt; a null written by
    // writeParcelable reads back as null.
    mTlmData = in.readParcelable(EddystoneTlmData.class.getClassLoader());
    mProximity = Proximity.values()[in.readInt()];
    mUrl = in.readString();
  }

  public String getNamespace() {
    return mNamespace;
  }

  public String getInstance() {
    return mInstance;
  }

  public void setInstance(String instance) {
    // Lowercased on store so comparisons ignore case; a null argument throws NullPointerException.
    this.mInstance = instance.toLowerCase();
  }

  public void setNamespace(String namespace) {
    this.mNamespace = namespace.toLowerCase();
  }

  public int getTransmissionPower() {
    return mTransmissionPower;
  }

  public void setTransmissionPower(int transmissionPower) {
    this.mTransmissionPower = transmissionPower;
  }

  public boolean hasTlmData() {
    return mTlmData != null;
  }

  public EddystoneTlmData getTlmData() {
    return mTlmData;
  }

  public void setTlmData(EddystoneTlmData eddystoneTlmData) {
    this.mTlmData = eddystoneTlmData;
  }

  public boolean hasUrlData() {
    return mUrl != null;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    this.mUrl = url;
  }

  public boolean hasUidData() {
    // Unlike the URL and telemetry checks, this one also treats an empty namespace as absent.
    return mNamespace != null && !mNamespace.isEmpty();
  }

  public Proximity getProximity() {
    return mProximity;
  }

  public void setProximity(Proximity proximity) {
    this.mProximity = proximity;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EddystoneBeaconDevice that = (EddystoneBeaconDevice) o;

    // Only namespace and instance decide equality. Two devices with both fields null, such as
    // URL-only readings, compare equal whatever their URLs.
    if (mNamespace != null ? !mNamespace.equals(that.mNamespace) : that.mNamespace != null)
      return false;
    return mInstance != null ? mInstance.equals(that.mInstance) : that.mInstance == null;

  }

  @Override
  public int hashCode() {
    int result = mNamespace != null ? mNamespace.hashCode() : 0;
    result = 31 * result + (mInstance != null ? mInstance.hashCode() : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mNamespace);
    dest.writeString(mInstance);
    dest.writeInt(mTransmissionPower);
    dest.writeParcelable(mTlmData, flags);
    // Proximity must be set before parcelling, because ordinal() is called on it.
    dest.writeInt(mProximity.ordinal());
    dest.writeString(mUrl);
  }

  public static final Creator<EddystoneBeaconDevice> CREATOR = new Creator<EddystoneBeaconDevice>() {
    @Override
    public EddystoneBeaconDevice createFromParcel(Parcel in) {
      return new EddystoneBeaconDevice(in);
    }

    @Override
    public EddystoneBeaconDevice[] newArray(int size) {
      return new EddystoneBeaconDevice[size];
    }
  };
}
