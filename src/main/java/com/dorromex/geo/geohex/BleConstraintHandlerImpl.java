/*
 * Turns BLE beacon scanning on or off according to the GeoHex zone the device is in.
 * startScanConstraining registers an inner observer on the fence strategy's zone observable, and
 * later calls do nothing. Each non-null zone update is checked against the configured beacon
 * geohex set, and the result is written back through the config editor. Scanning is enabled when
 * the zone id, or a shorter prefix of it, is in that set.
 */
package com.dorromex.geo.geohex;

import android.support.annotation.NonNull;

import com.dorromex.ble.interfaces.BleConstraintHandler;
import com.dorromex.config.ConfigManager;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.utility.Observer;

import java.util.Set;

/**
 * A class responsible for BLE scanning based on zones and ble constraints through configuration.
 */
public class BleConstraintHandlerImpl implements BleConstraintHandler {

    /**
     * Null until startScanConstraining first runs; a non-null value is what turns later start
     * calls into no-ops.
     */
    private Observer<GeoHexZone> observer;

    @NonNull
    private final ConfigManager configManager;
    @NonNull
    private final GeoHexFenceStrategy geoHexFenceStrategy;

    public BleConstraintHandlerImpl(@NonNull ConfigManager configManager,
                                    @NonNull GeoHexFenceStrategy geoHexFenceStrategy) {
        this.configManager = configManager;
        this.geoHexFenceStrategy = geoHexFenceStrategy;
    }

    @Override
    public void startScanConstraining() {
        if (observer != null) {
            //already initialized
            return;
        }
        observer = new GeoHexObserver();
        geoHexFenceStrategy.getGeoHexZoneObservable().addObserver(observer);
    }

    private class GeoHexObserver implements Observer<GeoHexZone> {
        @Override
        public void update(GeoHexZone geoHexZone) {
            handleGeoHexChanges(geoHexZone);
        }
    }

    private void handleGeoHexChanges(GeoHexZone geoHexZone) {
        // A null zone returns without writing config, so the previous scanning flag stays as it
        // was.
        if (geoHexZone == null) {
            return;
        }

        Set<String> beaconGeohexes = configManager.getBLEConfig().getBeaconGeohexes();

        String expectedId = geoHexZone.getZoneId();
        boolean enableScanning = false;
        // A null zone id or an empty beacon set skips the search, so enableScanning stays false
        // and scanning is switched off.
        if (expectedId != null &&
                !beaconGeohexes.isEmpty()) {

            // check the zone id and each of its parent prefixes
            while (expectedId.length() > 1) {
                if (beaconGeohexes.contains(expectedId)) {
                    enableScanning = true;
                    break;
                }
                // Drops one trailing character per pass while the length is above 1. For id
                // "ABC12" and set {"ABC"} it tests ABC12, ABC1 and ABC, then matches; a
                // one-character prefix is never tested.
                expectedId = expectedId.substring(0, expectedId.length() - 1);
            }
        }

        // Written on every non-null update, so moving into a zone with no configured prefix turns
        // scanning back off.
        configManager.getBLEConfigEditor()
                .setBeaconScanningEnabled(enableScanning)
                .commit();
    }
}
