package com.dorromex.trigger.ble.model;

import com.dorromex.trigger.sync.model.TriggerModel;

import org.json.JSONException;

/**
 * Turns a synced trigger into the BLE trigger stored in the trigger database.
 */
public interface IBleTriggerParser {

    /**
     * @param trigger The synced trigger.
     * @return The BLE trigger.
     * @throws JSONException if the trigger's data or payload cannot be read.
     */
    AbstractBleTrigger parse(TriggerModel trigger) throws JSONException;
}
