/*
 * Recognises beacon advertisements by scanning a raw record for a four-byte signature and cutting
 * the record at that point. It then reads UUID, major, minor and signed power from fixed offsets
 * into a new device wrapped in a beacon event. Proximity comes from the shared calculator, using
 * the RSSI and the parsed power.
 */
package com.dorromex.ble.parser;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.parser.interfaces.DeviceParser;

import java.util.Arrays;

class AppleParserImpl implements DeviceParser {
  private ProximityCalculator mProximityCalculator;

  public AppleParserImpl(ProximityCalculator proximityCalculator) {
    this.mProximityCalculator = proximityCalculator;
  }

  @Override
  public boolean canParseDevice(byte[] scanRecord) {
    // Recognition is just a successful validate; parseDevice runs validate again on the same
    // bytes.
    return validate(scanRecord) != null;
  }

  @Override
  public BeaconEvent parseDevice(String address, byte[] scanRecord, int rssi) {
    // Callers must check canParseDevice first, since parsing indexes into the validated bytes and
    // validate returns null for unrecognised records.
    BeaconEvent event = getAppleDevice(address);
    updateAppleBeacon(event.getAppleBeaconDevice(), validate(scanRecord), rssi);
    return event;
  }

  private void updateAppleBeacon(AppleBeaconDevice appleBeaconDevice, byte[] scanRecord, int rssi) {
    appleBeaconDevice.setUuid(parseUuid(scanRecord));
    appleBeaconDevice.setMajor(parseMajor(scanRecord));
    appleBeaconDevice.setMinor(parseMinor(scanRecord));
    appleBeaconDevice.setTransmissionPower(parseTransmissionPower(scanRecord));
    appleBeaconDevice.setProximity(mProximityCalculator.approximateProximity(rssi,
        appleBeaconDevice.getTransmissionPower()));
  }

  private BeaconEvent getAppleDevice(String address) {
    BeaconEvent event = new BeaconEvent(BeaconProfile.IBEACON, address);
    event.setAppleBeaconDevice(new AppleBeaconDevice());
    return event;
  }

  private byte[] validate(byte[] dataBytes) {
    int startByte;
    boolean validated = false;

    // Records of 28 bytes or fewer are rejected before any indexing. The loop reads at most up to
    // index 8.
    if (dataBytes.length > 28) {
      // Apple doesn't start the advert with 4C 00 02 15
      // run along the payload looking for this signature of 4C 00 02 15 which is then used
      // as an offset
      for (startByte = 2; startByte <= 5; startByte++) {

        if (((dataBytes[startByte] & 0xff) == 0x4c) &&
            ((dataBytes[startByte + 1] & 0xff) == 0x00) &&
            ((dataBytes[startByte + 2] & 0xff) == 0x02) &&
            ((dataBytes[startByte + 3] & 0xff) == 0x15)) {
          validated = true;
          break;
        }
      }

      // Check that the Apple Beacon information is present
      if (validated) {
        // The copy starts at the signature, so offsets 0 to 3 are the signature and every parse
        // method counts from there.
        return Arrays.copyOfRange(dataBytes, startByte, dataBytes.length);
      }
    }
    return null;
  }

  private int parseMajor(byte[] validatedBytes) {
    // Big-endian 16-bit value; bytes 0x01 0x02 give 1 * 256 + 2 = 258.
    return ((validatedBytes[20] & 0xff) * 0x100) + (validatedBytes[21] & 0xff);
  }

  private int parseMinor(byte[] validatedBytes) {
    return ((validatedBytes[22] & 0xff) * 0x100) + (validatedBytes[23] & 0xff);
  }

  private int parseTransmissionPower(byte[] validatedBytes) {
    // Read as a signed byte, so 0xC5 yields -59, the negative value the proximity calculator
    // expects.
    return validatedBytes[24];
  }

  private String parseUuid(byte[] validatedBytes) {
    byte[] proximityUuidBytes = new byte[16];
    // The UUID is the 16 bytes right after the signature.
    System.arraycopy(validatedBytes, 4, proximityUuidBytes, 0, 16);
    String hexString = Util.bytesToHex(proximityUuidBytes);

    StringBuilder sb = new StringBuilder();
    // Splits the 32 hex digits into 8-4-4-4-12 groups joined by hyphens.
    sb.append(hexString.substring(0, 8));
    sb.append("-");
    sb.append(hexString.substring(8, 12));
    sb.append("-");
    sb.append(hexString.substring(12, 16));
    sb.append("-");
    sb.append(hexString.substring(16, 20));
    sb.append("-");
    sb.append(hexString.substring(20, 32));
    return sb.toString();
  }
}
