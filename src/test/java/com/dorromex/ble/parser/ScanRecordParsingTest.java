/*
 * Builds the scanner parser with only the Apple and Eddystone device parsers and feeds it whole
 * advertisement records, checking the beacon events it returns. The parser is kept for the length
 * of a test, so a telemetry frame parsed first gives no event but is later attached to the UID
 * frame parsed from the same address. A record that no registered device parser accepts gives
 * null. The signal strength passed with each record, set against the advertised transmission
 * power, decides the proximity band.
 */
package com.dorromex.ble.parser;

import static com.dorromex.testing.SdkTestSupport.eddystoneRecord;
import static com.dorromex.testing.SdkTestSupport.iBeaconRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.ble.model.Proximity;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.ble.parser.interfaces.DeviceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Real advertisement bytes through the parsers the scanners use.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordParsingTest {

    /**
     * Service data of an Eddystone UID frame, wrapped by eddystoneRecord; the namespace, instance
     * and power the test expects are read from these bytes.
     */
    private static final byte[] UID_FRAME = {0x00, (byte) 0xee, (byte) 0xed, (byte) 0xd1, (byte) 0xeb, (byte) 0xea,
            (byte) 0xc0, 0x4e, 0x5d, (byte) 0xef, (byte) 0xa0, 0x17, 0x0b, (byte) 0xe1, (byte) 0xea, 0x5e, 0x00, 0x01,
            0x00, 0x00};
    // TLM: version 0, 2950 mV, 21.5 degrees, 1000 frames, 600 tenths of a second.
    private static final byte[] TLM_FRAME = {0x20, 0x00, 0x0b, (byte) 0x86, 0x15, (byte) 0x80, 0x00, 0x00, 0x03,
            (byte) 0xe8, 0x00, 0x00, 0x02, 0x58};

    /**
     * Built once per test-class instance, and JUnit 4 creates a new instance for each test method.
     */
    private final BleScannerParser mParser = parser();

    /**
     * Only these two device parsers are registered, so any other kind of advertisement is expected
     * to parse to null.
     */
    private static BleScannerParser parser() {
        ParserDependencyFactory factory = new ParserDependencyFactory();
        List<DeviceParser> deviceParsers = new ArrayList<>();
        deviceParsers.add(factory.getAppleParser());
        deviceParsers.add(factory.getEddystoneParser());
        return factory.getBleScannerParser(deviceParsers);
    }

    @Test
    public void anIBeaconAdvertisementGivesItsIdentityAndPower() {
        BeaconEvent event = mParser.parse("00:11:22:33:44:55",
                iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 100, 65535, -59), -60);

        assertEquals(BeaconProfile.IBEACON, event.getBeaconProfile());
        AppleBeaconDevice device = event.getAppleBeaconDevice();
        assertEquals("f7826da6-4fa2-4e98-8024-bc5b71e0893e", device.getUuid());
        assertEquals(100, device.getMajor());
        assertEquals(65535, device.getMinor());
        assertEquals(-59, device.getTransmissionPower());
    }

    @Test
    public void anEddystoneUidFrameCarriesTheTelemetrySentBeforeIt() {
        // The telemetry frame on its own yields no event. It must be parsed first so that the UID
        // frame that follows from the same address carries its readings.
        assertNull(mParser.parse("66:77:88:99:AA:BB", eddystoneRecord(TLM_FRAME), -60));

        BeaconEvent event = mParser.parse("66:77:88:99:AA:BB", eddystoneRecord(UID_FRAME), -60);

        EddystoneBeaconDevice device = event.getEddystoneBeaconDevice();
        assertEquals("edd1ebeac04e5defa017", device.getNamespace());
        assertEquals("0be1ea5e0001", device.getInstance());
        assertEquals(-18, device.getTransmissionPower());
        assertEquals(2950, device.getTlmData().getBatteryVoltage());
        assertEquals(21.5f, device.getTlmData().getTemperature(), 0.001f);
        assertEquals(1000, device.getTlmData().getPduCount());
        assertEquals(600, device.getTlmData().getTimeSinceBoot());
    }

    @Test
    public void otherAdvertisementsAreNotBeacons() {
        assertNull(mParser.parse("00:11:22:33:44:55", new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, 0x0f, 0x18}, -60));
    }

    @Test
    public void theSignalStrengthGivesTheProximityBand() {
        byte[] record = iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 1, 1, -59);

        // One record with power -59 is reused and only the signal strength changes. -50 gives
        // IMMEDIATE, -65 gives NEAR and -90 gives FAR, so the band limits lie between those
        // values.
        assertEquals(Proximity.IMMEDIATE, mParser.parse("a", record, -50).getAppleBeaconDevice().getProximity());
        assertEquals(Proximity.NEAR, mParser.parse("a", record, -65).getAppleBeaconDevice().getProximity());
        assertEquals(Proximity.FAR, mParser.parse("a", record, -90).getAppleBeaconDevice().getProximity());
        // Without a transmission power no distance can be worked out.
        assertEquals(Proximity.UNKNOWN, mParser.parse("a", iBeaconRecord("f7826da6-4fa2-4e98-8024-bc5b71e0893e", 1, 1,
                0), -50).getAppleBeaconDevice().getProximity());
    }
}
