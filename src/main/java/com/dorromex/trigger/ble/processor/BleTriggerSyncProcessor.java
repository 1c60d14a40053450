/*
 * Turns a list of server trigger models into BLE triggers and routes each one. A model with
 * deleted status is unregistered straight away; every other model is sorted by the controller into
 * new or existing triggers, and each group is then registered or updated in a single batch call.
 * The parser and controller are injected into fields, so both must be set, for example by the
 * members injector, before processTriggers is called.
 */
package com.dorromex.trigger.ble.processor;

import android.util.Log;

import com.dorromex.trigger.ble.BleTriggerController;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.IBleTriggerParser;
import com.dorromex.trigger.sync.ITriggerProcessor;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * A processor that parses and assigns the server triggers to the right destination.
 */
public class BleTriggerSyncProcessor implements ITriggerProcessor {

    private static final String TAG = BleTriggerSyncProcessor.class.getSimpleName();
    @Inject
    IBleTriggerParser mTriggerParser;
    @Inject
    BleTriggerController mTriggerController;

    @Override
    public void processTriggers(List<TriggerModel> triggers) {
        Parameter.isNotNull(triggers, "List of trigger models must not be null");

        // Hash sets keep only one of any triggers that compare equal, so a trigger repeated in the
        // input reaches the controller once per batch.
        Set<AbstractBleTrigger> newTriggers = new HashSet<>();
        Set<AbstractBleTrigger> updatedTriggers = new HashSet<>();

        try {
            for (TriggerModel trigger : triggers) {
                // Parsing happens before the deletion check, so even deleted models must parse. If
                // one throws, the remaining models and both batch calls are skipped, but
                // unregistrations already made stay done.
                final AbstractBleTrigger bleTrigger = mTriggerParser.parse(trigger);

                if (!triggerScheduledForDeletion(trigger, bleTrigger)) {

                    if (mTriggerController.isNewTrigger(bleTrigger)) {
                        newTriggers.add(bleTrigger);
                    } else {
                        updatedTriggers.add(bleTrigger);
                    }
                }
            }

            if (!newTriggers.isEmpty()) {
                // The sets are copied into lists because the controller takes lists. An empty
                // group sends no call at all.
                mTriggerController.registerTriggers(new ArrayList<>(newTriggers));
            }

            if (!updatedTriggers.isEmpty()) {
                mTriggerController.updateTriggers(new ArrayList<>(updatedTriggers));
            }

        } catch (JSONException jex) {
            // A parse failure is only logged and is not passed on, so the caller cannot see that
            // part of the sync was dropped.
            Log.e(TAG, "Json parsing failed: " + jex.getMessage(), jex);
        }
    }

    private boolean triggerScheduledForDeletion(TriggerModel trigger, AbstractBleTrigger bleTrigger) {
        boolean deleted = false;
        // The constant is on the left, so a model with a null status counts as not deleted.
        if (TriggerModel.TRIGGER_STATUS_DELETED.equals(trigger.getStatus())) {
            mTriggerController.unregisterTrigger(bleTrigger);
            deleted = true;
        }
        return deleted;
    }
}
