package com.dorromex.trigger.sync;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps the trigger sync notification back to the main application.
 */
public class TriggerSyncNotifier {

    /**
     * Stays null until setResultListener is called, and until then notify drops every result
     * without telling anyone.
     */
    private ISyncResultListener mResultListener;

    /**
     * Notify the client that the trigger sync request has completed.
     *
     * @param syncResult A {@link TriggerSyncResultContainer} containing result of the sync.
     */
    public void notify(TriggerSyncResultContainer syncResult) {
        Parameter.isNotNull(syncResult, "Parameter syncResult cannot be null");
        if(mResultListener != null) {
            // The list is built even on failure; informListener then ignores it.
            ArrayList<TriggerModel> resultList = getAllTriggers(syncResult.getTriggers());
            TapPointError error = syncResult.getError();
            informListener(resultList, error);
        }
    }

    /**
     * Inform client application of the sync result.
     *
     * @param resultList The list of {@link TriggerModel}s returned from the sync.
     * @param error A potential {@link TapPointError} if the sync was unsuccessful.
     */
    private void informListener(ArrayList<TriggerModel> resultList, TapPointError error) {
        // An error takes precedence over triggers. The listener gets either failure or success,
        // never both.
        if(error != null) {
            mResultListener.onSyncFailure(error);
        } else {
            mResultListener.onSyncSuccess(resultList);
        }
    }

    /**
     * Flatten the map of Triggers.
     *
     * @param triggerMap The array of triggers mapped to the specific trigger type.
     * @return The triggers as a list.
     */
    private ArrayList<TriggerModel> getAllTriggers(Map<String, List<TriggerModel>> triggerMap) {
        // Flattening loses the types. Triggers stay grouped by type, in the map's iteration order.
        ArrayList<TriggerModel> triggerList = new ArrayList<>();
        if(triggerMap != null) {
            for (Map.Entry<String, List<TriggerModel>> entry : triggerMap.entrySet()) {
                triggerList.addAll(entry.getValue());
            }
        }
        return triggerList;
    }

    /**
     * Set a {@link ISyncResultListener} that will be informed of the sync result.
     * <p>
     *     This must be called for the main application to be informed of the sync result.
     * </p>
     * @param resultListener The result listener.
     */
    public void setResultListener(ISyncResultListener resultListener) {
        // Null is rejected, so a listener can be replaced but never cleared.
        Parameter.isNotNull(resultListener, "Parameter resultListener cannot be null");
        mResultListener = resultListener;
    }
}
