package com.dorromex.trigger.sync;

import com.dorromex.trigger.sync.model.TriggerModel;

import java.util.List;

/**
 * Processes the synced triggers of the type it is registered under in the {@link TriggerProcessorContainer}.
 */
public interface ITriggerProcessor {

    /**
     * @param triggers The synced triggers of the processor's type, never empty.
     */
    void processTriggers(List<TriggerModel> triggers);
}
