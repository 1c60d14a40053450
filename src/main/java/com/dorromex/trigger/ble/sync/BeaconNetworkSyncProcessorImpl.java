/*
 * Runs the beacon network sync: asks the requester for the networks and, when the result is
 * successful, replaces every stored network with the fetched list, while a failed result leaves
 * stored data untouched.
 */
package com.dorromex.trigger.ble.sync;

import android.content.Context;
import android.util.Log;

import com.dorromex.tappointauth.sync.ISyncProcessor;
import com.dorromex.trigger.ble.BleTriggerDependencyFactory;
import com.dorromex.trigger.ble.model.dao.interfaces.BeaconNetworkDao;

import javax.inject.Inject;

public class BeaconNetworkSyncProcessorImpl implements ISyncProcessor {

    private static final String TAG = BeaconNetworkSyncProcessorImpl.class.getSimpleName();
    public static final String SYNC_TYPE = "beacon_network";

    @Inject
    BeaconNetworkSyncRequester mRequester;

    @Inject
    Context mContext;

    @Inject
    BeaconNetworkSyncProcessorImpl() {
        // default constructor to enable usage with Dagger.
    }

    @Override
    public String getSyncType() {
        return SYNC_TYPE;
    }

    /**
     * transactionId is not used here. The requester returns a container on every path shown, so
     * only its success flag decides whether the table is rewritten.
     */
    @Override
    public void synchronise(String transactionId) {
        Log.d(TAG, "Syncing " + SYNC_TYPE);
        BeaconNetworkSyncResultContainer result = mRequester.syncBeaconNetwork();
        if (result.isSuccessful()) {
            BeaconNetworkDao beaconNetworkDao = getBeaconNetworkDao();
            beaconNetworkDao.deleteAll();
            beaconNetworkDao.insert(result.getBeaconNetworks());
        }
    }

    /**
     * Builds a fresh DAO from the dependency factory with the injected context on each call;
     * subclasses can override it to supply another DAO.
     */
    protected BeaconNetworkDao getBeaconNetworkDao() {
        return new BleTriggerDependencyFactory().getBeaconNetworkDao(mContext);
    }
}
