/*
 * Holds the values decoded from one Eddystone TLM frame. The Eddystone parser builds it from raw
 * bytes and attaches it to the next UID event from the same address. It can be parcelled as part
 * of that event. For example, a voltage of 3000 means 3 V, and a time since boot of 36000 means
 * one hour.
 */
package com.dorromex.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The telemetry (TLM) frame of an Eddystone beacon.
 */
public class EddystoneTlmData implements Parcelable {

  private final int mBatteryVoltage;
  private final float mTemperature;
  private final long mPduCount;
  private final long mTimeSinceBoot;

  /**
   * @param batteryVoltage The battery voltage in millivolts.
   * @param temperature    The beacon temperature in degrees Celsius.
   * @param pduCount       The number of advertisement frames sent since boot.
   * @param timeSinceBoot  The time since boot in tenths of a second.
   */
  public EddystoneTlmData(int batteryVoltage, float temperature, long pduCount, long timeSinceBoot) {
    mBatteryVoltage = batteryVoltage;
    mTemperature = temperature;
    mPduCount = pduCount;
    mTimeSinceBoot = timeSinceBoot;
  }

  /**
   * The values are read in the order writeToParcel writes them: an int, a float, then two longs.
   * Changing one side only breaks the other.
   */
  protected EddystoneTlmData(Parcel in) {
    mBatteryVoltage = in.readInt();
    mTemperature = in.readFloat();
    mPduCount = in.readLong();
    mTimeSinceBoot = in.readLong();
  }

  public int getBatteryVoltage() {
    return mBatteryVoltage;
  }

  public float getTemperature() {
    return mTemperature;
  }

  public long getPduCount() {
    return mPduCount;
  }

  public long getTimeSinceBoot() {
    return mTimeSinceBoot;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mBatteryVoltage);
    dest.writeFloat(mTemperature);
    dest.writeLong(mPduCount);
    dest.writeLong(mTimeSinceBoot);
  }

  public static final Creator<EddystoneTlmData> CREATOR = new Creator<EddystoneTlmData>() {
    @Override
    public EddystoneTlmData createFromParcel(Parcel in) {
      return new EddystoneTlmData(in);
    }

    @Override
    public EddystoneTlmData[] newArray(int size) {
      return new EddystoneTlmData[size];
    }
  };
}
