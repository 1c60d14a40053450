/*
 * Parser that turns each synced TriggerModel into a BeaconTrigger built from the model and its
 * payload JSON; a JSONException raised while doing so goes to the caller.
 */
package com.dorromex.tappoint.internal.component;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.IBleTriggerParser;
import com.dorromex.trigger.sync.model.TriggerModel;

import org.json.JSONException;

/**
 * Turns a synced trigger into a {@link BeaconTrigger} that keeps the trigger's payload for the host.
 */
class BleTriggerParser implements IBleTriggerParser {

    @Override
    public AbstractBleTrigger parse(TriggerModel model) throws JSONException {
        return new BeaconTrigger(model, model.getPayloadJson());
    }
}
