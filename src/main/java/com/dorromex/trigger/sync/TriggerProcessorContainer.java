package com.dorromex.trigger.sync;

import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trigger processor container
 */
public class TriggerProcessorContainer {

    /**
     * Keys are trigger types, with one processor per type. A later add for the same type replaces
     * the earlier processor.
     */
    private Map<String, ITriggerProcessor> mProcessorContainer = Collections.synchronizedMap(new HashMap<String, ITriggerProcessor>());

    /**
     * Add a processor to the container.
     *
     * @param triggerType The type of trigger to be processed.
     * @param triggerProcessor A {@link ITriggerProcessor} that will perform actions on the returned triggers.
     */
    public void addProcessor(String triggerType, ITriggerProcessor triggerProcessor) {
        Parameter.isNotNullOrEmpty(triggerType, "Parameter triggerType cannot be null.");
        Parameter.isNotNull(triggerProcessor, "Parameter ITriggerProcessor cannot be null.");
        mProcessorContainer.put(triggerType, triggerProcessor);
    }

    /**
     * Get a list of the loaded {@link ITriggerProcessor}s.
     * @return A list of the loaded {@link ITriggerProcessor}s.
     */
    public List<ITriggerProcessor> getProcessors() {
        // Returns a copy, so callers can loop over it while processors are added or removed.
        return new ArrayList<>(mProcessorContainer.values());
    }

    /**
     * Get the trigger type for the specified {@link ITriggerProcessor}.
     * <p>
     *     If the trigger processor has not been added return an empty string.
     * </p>
     * @param triggerProcessor The {@link ITriggerProcessor} which you wish to retrieve the trigger type for.
     * @return The trigger type.
     */
    public String getTriggerByType(ITriggerProcessor triggerProcessor) {
        Parameter.isNotNull(triggerProcessor, "Parameter ITriggerProcessor cannot be null.");
        String triggerType = "";
        // An unregistered processor yields an empty string rather than null.
        // The map's own lock is held while iterating, as a synchronized map requires.
        synchronized (mProcessorContainer) {
            if(mProcessorContainer.containsValue(triggerProcessor)) {
                for (Map.Entry<String, ITriggerProcessor> entry : mProcessorContainer.entrySet()) {
                    // If one processor is registered under several types, the type returned depends on
                    // HashMap iteration order.
                    if (entry.getValue().equals(triggerProcessor)) {
                        triggerType = entry.getKey();
                        break;
                    }
                }
            }
        }
        return triggerType;
    }

    /**
     * Remove a trigger processor based on the trigger type.
     *
     * @param triggerType The trigger type whose processor needs removing
     * @return false if the trigger type could not be removed.
     */
    public boolean removeProcessor(String triggerType) {
        // Also false when the type was never registered.
        return mProcessorContainer.remove(triggerType) != null;
    }
}
