/*
 * Turns Eddystone advertisements into beacon events. getFrame walks the scan record's
 * length-prefixed AD structures to find the service data of the 0xFEAA UUID and returns the bytes
 * after it. A UID frame becomes an event with its transmit power, namespace, instance and
 * proximity, plus the latest TLM seen at the same address. A TLM frame only updates that
 * per-address map and yields no event, so canParseDevice can be true while parseDevice returns
 * null.
 */
package com.dorromex.ble.parser;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.ble.model.EddystoneTlmData;
import com.dorromex.ble.parser.interfaces.DeviceParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses Eddystone advertisements: the service data (AD type 0x16) of the 0xFEAA service. A UID frame gives the
 * beacon's namespace and instance; a TLM frame, which a beacon sends separately, is kept for its address and attached
 * to the next UID frame of that address.
 */
class EddystoneParserImpl implements DeviceParser {
  private static final int AD_TYPE_SERVICE_DATA = 0x16;
  private static final int FRAME_TYPE_UID = 0x00;
  private static final int FRAME_TYPE_TLM = 0x20;
  private static final int UID_FRAME_LENGTH = 18;
  private static final int TLM_FRAME_LENGTH = 14;
  /**
   * Eddystone sends the power at 0 m; the proximity calculation expects the power at 1 m, about 41 dB less.
   */
  private static final int ONE_METRE_PATH_LOSS = 41;

  private final ProximityCalculator mProximityCalculator;
  /**
   * Each address keeps only its latest TLM. An entry is replaced by a newer frame and never
   * removed here. The map is locked because parse calls may overlap.
   */
  private final Map<String, EddystoneTlmData> mTlmByAddress = new HashMap<>();

  EddystoneParserImpl(ProximityCalculator proximityCalculator) {
    this.mProximityCalculator = proximityCalculator;
  }

  @Override
  public boolean canParseDevice(byte[] scanRecord) {
    return getFrame(scanRecord) != null;
  }

  @Override
  public BeaconEvent parseDevice(String address, byte[] scanRecord, int rssi) {
    byte[] frame = getFrame(scanRecord);
    if (frame == null) {
      return null;
    }
    if ((frame[0] & 0xff) == FRAME_TYPE_TLM) {
      // A TLM frame shorter than 14 bytes is ignored, but it still gives null rather than an
      // event.
      if (frame.length >= TLM_FRAME_LENGTH) {
        synchronized (mTlmByAddress) {
          mTlmByAddress.put(address, parseTlm(frame));
        }
      }
      return null;
    }
    // Other frame types, and UID frames shorter than 18 bytes, give no event.
    if ((frame[0] & 0xff) != FRAME_TYPE_UID || frame.length < UID_FRAME_LENGTH) {
      return null;
    }
    EddystoneBeaconDevice device = new EddystoneBeaconDevice();
    // The transmit power is a signed byte, so 0xEE is read as -18.
    device.setTransmissionPower(frame[1]);
    // Bytes 2 to 11 give the ten-byte namespace, and bytes 12 to 17 give the six-byte instance,
    // both as lower-case hex.
    device.setNamespace(Util.bytesToHex(Arrays.copyOfRange(frame, 2, 12)));
    device.setInstance(Util.bytesToHex(Arrays.copyOfRange(frame, 12, 18)));
    device.setProximity(mProximityCalculator.approximateProximity(rssi, frame[1] - ONE_METRE_PATH_LOSS));
    synchronized (mTlmByAddress) {
      // The TLM is null when none has come yet from this address.
      device.setTlmData(mTlmByAddress.get(address));
    }
    BeaconEvent event = new BeaconEvent(BeaconProfile.EDDYSTONE, address);
    event.setEddystoneBeaconDevice(device);
    return event;
  }

  /**
   * TLM: version, battery voltage (mV, 2 bytes), temperature (8.8 fixed point, 2 bytes), advertisement count (4
   * bytes), time since boot (0.1 s, 4 bytes), all big-endian.
   */
  private EddystoneTlmData parseTlm(byte[] frame) {
    int voltage = (int) readUnsigned(frame, 2, 2);
    // The temperature is cast to short so values at or above 0x8000 come out negative. For
    // example, 0x1880 gives 24.5, and 0xFF80 gives -128/256, which is -0.5.
    float temperature = ((short) readUnsigned(frame, 4, 2)) / 256f;
    long pduCount = readUnsigned(frame, 6, 4);
    long timeSinceBoot = readUnsigned(frame, 10, 4);
    return new EddystoneTlmData(voltage, temperature, pduCount, timeSinceBoot);
  }

  private static long readUnsigned(byte[] bytes, int offset, int length) {
    long value = 0;
    for (int i = offset; i < offset + length; i++) {
      // The bytes are big-endian. For example, 0x0B 0xB8 gives 0x0BB8, which is 3000 mV.
      value = (value << 8) | (bytes[i] & 0xff);
    }
    return value;
  }

  /**
   * @return The Eddystone frame (from the frame type byte on), or {@code null} when the record has none.
   */
  private static byte[] getFrame(byte[] scanRecord) {
    int index = 0;
    while (scanRecord != null && index < scanRecord.length) {
      int length = scanRecord[index] & 0xff;
      // A zero length ends the walk, and so does a structure that would run past the end of the
      // record, since its last byte would be at index + length.
      if (length == 0 || index + length >= scanRecord.length) {
        break;
      }
      int type = scanRecord[index + 1] & 0xff;
      // The UUID 0xFEAA is stored low byte first, so it appears as aa then fe. A length of at
      // least 4 guarantees one frame byte after the type and the UUID.
      if (type == AD_TYPE_SERVICE_DATA && length >= 4
          && (scanRecord[index + 2] & 0xff) == 0xaa && (scanRecord[index + 3] & 0xff) == 0xfe) {
        // For example, with length 5, the type, the two UUID bytes and two frame bytes are
        // present, so the returned frame is those two bytes.
        return Arrays.copyOfRange(scanRecord, index + 4, index + 1 + length);
      }
      // The length byte does not count itself, so the next structure starts one byte further on.
      index += length + 1;
    }
    return null;
  }
}
