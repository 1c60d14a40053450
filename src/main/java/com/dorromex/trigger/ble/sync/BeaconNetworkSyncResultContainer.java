/*
 * Pairs the networks returned by a sync with the error of a failed one. isSuccessful looks only at
 * the error, so a success with an empty list still reports successful.
 */
package com.dorromex.trigger.ble.sync;

import android.support.annotation.Nullable;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.ble.model.BeaconNetwork;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * The outcome of a beacon network sync request. Success is the absence of an error.
 */
public class BeaconNetworkSyncResultContainer {

    private final List<BeaconNetwork> mBeaconNetworks;
    private final TapPointError mTapPointError;

    /**
     * @param beaconNetworks The synced networks; empty on failure.
     * @param tapPointError  The error, or {@code null} when the request succeeded.
     */
    public BeaconNetworkSyncResultContainer(List<BeaconNetwork> beaconNetworks, @Nullable TapPointError tapPointError) {
        // A null list throws IllegalArgumentException here, so getBeaconNetworks never returns
        // null; the list is stored as given and is not copied.
        Parameter.isNotNull(beaconNetworks, "Parameter beaconNetworks must not be null.");
        mBeaconNetworks = beaconNetworks;
        mTapPointError = tapPointError;
    }

    public List<BeaconNetwork> getBeaconNetworks() {
        return mBeaconNetworks;
    }

    public TapPointError getTapPointError() {
        return mTapPointError;
    }

    public boolean isSuccessful() {
        return mTapPointError == null;
    }
}
