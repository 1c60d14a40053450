/*
 * Turns beacon detection broadcasts into a broadcast of trigger models for the app. onReceive acts
 * only when the intent targets this package, the stored setup flag is complete and the action is
 * ACTION_TRIGGER_EVENTS. It then reads a map from trigger id to rate statistics and looks up each
 * id through the DAO. Each stored trigger's JSON is parsed into a Trigger, and the resulting list
 * is sent to this package. The DAO field is set in onReceive before getTriggers runs, because
 * getTrigger reads it.
 */
package com.dorromex.tappoint.internal.trigger.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorromex.tappoint.internal.component.BeaconTrigger;
import com.dorromex.tappoint.internal.component.BleTriggerDao;
import com.dorromex.tappoint.internal.component.BleTriggerFactory;
import com.dorromex.tappoint.trigger.Trigger;
import com.dorromex.tappoint.trigger.TriggerBuilder;
import com.dorromex.tappoint.trigger.Triggers;
import com.dorromex.tappoint.trigger.TriggersManager;
import com.dorromex.trigger.ble.BleTriggerComponentInitializer;
import com.dorromex.trigger.ble.processor.BleTriggerEventProcessor;
import com.dorromex.trigger.ble.stats.BleTriggerRateStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast receiver class to inform the application when beacons are detected.
 */
public class BleTriggerEventReceiver extends BroadcastReceiver {

    private static final String TAG = BleTriggerEventReceiver.class.getSimpleName();

    /**
     * Value read when the setup flag has never been written, so a fresh install counts as not set
     * up.
     */
    private static final int INITIALISATION_DEFAULT = 0;
    /**
     * Only this exact stored value lets onReceive go on.
     */
    private static final int INITIALISATION_COMPLETE = 1;

    /**
     * The dao for retrieval of BLE trigger information from the database.
     */
    private BleTriggerDao mBleTriggerDao;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The package check comes first, so intents for other packages never cause a
        // SharedPreferences read.
        if (isSameAppId(context, intent) && isBleDatabaseInitialised(context)) {
            final String action = intent.getAction();
            if (BleTriggerEventProcessor.ACTION_TRIGGER_EVENTS.equals(action)) {

                // Must run before getTriggers, because getTrigger calls select on this field.
                mBleTriggerDao = getBleTriggerDao(context);

                // The extra is a serialised map keyed by trigger id, with that trigger's rate
                // statistics as each value.
                @SuppressWarnings("unchecked")
                final HashMap<String, BleTriggerRateStatistics> rateStatisticsMap = (HashMap<String, BleTriggerRateStatistics>) intent.getSerializableExtra(BleTriggerEventProcessor.EXTRA_EVENTS_AND_STATISTICS);
                final ArrayList<Trigger> triggers = getTriggers(rateStatisticsMap);

                // We only want to broadcast if there were some beacons detected.
                if (!triggers.isEmpty()) {
                    context.sendBroadcast(getIntent(context, triggers));
                }
            }
        }
    }

    // check that the intent is addressed to this application's package
    private boolean isSameAppId(final Context context, final Intent intent) {
        // An intent with no package set gives null from getPackage, so the comparison is false and
        // the broadcast is ignored.
        return context.getPackageName().equals(intent.getPackage());
    }

    private boolean isBleDatabaseInitialised(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(BleTriggerComponentInitializer.PREFERENCES, Context.MODE_PRIVATE);
        // The flag is stored in the preferences file named by BleTriggerComponentInitializer,
        // under BLE_TRIGGER_INIT_ID.
        return sharedPreferences.getInt(BleTriggerComponentInitializer.BLE_TRIGGER_INIT_ID, INITIALISATION_DEFAULT) == INITIALISATION_COMPLETE;
    }

    private Intent getIntent(final Context context, final ArrayList<Trigger> triggers) {
        final Intent intent = new Intent("com.dorromex.tappoint.action.ACTION_TRIGGERS_DETECTED");
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra(
                "com.dorromex.tappoint.extras.EXTRA_DETECTED_TRIGGERS", triggers
        );
        return intent;
    }

    private ArrayList<Trigger> getTriggers(final HashMap<String, BleTriggerRateStatistics> rateStatsMap) {

        final ArrayList<Trigger> triggers = new ArrayList<>();

        // The result follows HashMap iteration order, so the order of triggers in the broadcast is
        // not fixed.
        for (Map.Entry<String, BleTriggerRateStatistics> entry : rateStatsMap.entrySet()) {
            final Trigger convertedTrigger = getTrigger(entry.getKey(), entry.getValue());
            // Ids with no stored trigger or with bad JSON give null and are left out, so the list
            // can be shorter than the map.
            if (convertedTrigger != null) {
                triggers.add(convertedTrigger);
            }
        }

        return triggers;
    }

    private Trigger getTrigger(final String triggerId, final BleTriggerRateStatistics rateStatistics){

        Trigger triggerToReturn = null;
        try {
            // Returns null when the database has no trigger with this id, and the method then
            // returns null.
            BeaconTrigger beaconTrigger = mBleTriggerDao.select(triggerId);
            if (beaconTrigger != null) {
                // now convert the beacon trigger into the trigger model object
                final JSONObject json = new JSONObject(beaconTrigger.getAppSpecificJson());
                triggerToReturn = getTriggerModel(triggerId, json, rateStatistics);
            }
        } catch (final JSONException exception) {
            // A parse failure drops only this trigger; the others in the map are still converted.
            Log.d(TAG, "Unable to parse JSON.");
        }
        return triggerToReturn;
    }

    private Trigger getTriggerModel(final String id, final JSONObject json, final BleTriggerRateStatistics rateStats) {

        return new TriggerBuilder()
                .setTriggerId(id)
                .setTriggerPayload(json)
                .setTriggerRateStatistics(rateStats)
                .build();
    }

    private BleTriggerDao getBleTriggerDao(final Context context) {
        return getBleTriggerFactory().getBleTriggerDao(context);
    }

    /**
     * Protected so that a subclass can supply another factory, for example in tests.
     */
    protected BleTriggerFactory getBleTriggerFactory() {
        return new BleTriggerFactory();
    }

    /**
     * Injectable method for building the TriggersManager.
     *
     * @param context The calling context.
     */
    public TriggersManager getTriggersManager(final Context context) {
        return Triggers.getTriggersManager(context);
    }
}
