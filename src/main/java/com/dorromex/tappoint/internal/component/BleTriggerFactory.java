/*
 * Each call builds a new BleTriggerDao over the datastore that BleDatastoreFactory returns for the
 * given context.
 */
package com.dorromex.tappoint.internal.component;

import android.content.Context;

import com.dorromex.trigger.ble.model.dao.BleDatastoreFactory;

/**
 * Creates the {@link BleTriggerDao} over the trigger database.
 */
public class BleTriggerFactory {

    public BleTriggerDao getBleTriggerDao(Context context) {
        return new BleTriggerDao(BleDatastoreFactory.getBleDatastore(context));
    }
}
