/*
 * Collects the id, payload and statistics of a Trigger and checks the required ones in build. The
 * payload starts as an empty JSON object, so only the id must be set, and statistics may stay
 * null.
 */
package com.dorromex.tappoint.trigger;

import com.dorromex.trigger.ble.stats.BleTriggerRateStatistics;
import com.dorromex.utility.Parameter;

import org.json.JSONObject;

/**
 * Builds {@link Trigger}s.
 */
public class TriggerBuilder
{
    private String mTriggerId;
    private JSONObject mTriggerPayload = new JSONObject();
    private BleTriggerRateStatistics mTriggerRateStatistics;

    public TriggerBuilder setTriggerId(String triggerId)
    {
        mTriggerId = triggerId;
        return this;
    }

    public TriggerBuilder setTriggerPayload(JSONObject triggerPayload)
    {
        // Passing null here makes build throw rather than falling back to the empty default.
        mTriggerPayload = triggerPayload;
        return this;
    }

    public TriggerBuilder setTriggerRateStatistics(BleTriggerRateStatistics triggerRateStatistics)
    {
        mTriggerRateStatistics = triggerRateStatistics;
        return this;
    }

    /**
     * @return The trigger.
     * @throws IllegalArgumentException if no id or a null payload was set.
     */
    public Trigger build()
    {
        Parameter.isNotNullOrEmpty(mTriggerId, "Trigger id must not be null or empty.");
        Parameter.isNotNull(mTriggerPayload, "Trigger payload must not be null.");
        // The builder keeps its values, so later builds share the same payload object with this
        // trigger.
        return new Trigger(mTriggerId, mTriggerPayload, mTriggerRateStatistics);
    }
}
