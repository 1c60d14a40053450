package com.dorromex.trigger.sync;

import android.util.Log;

import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappointauth.sync.ISyncProcessor;
import com.dorromex.trigger.sync.model.TriggerModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Handles the processing of trigger sync processing.
 */
public class TriggerSyncProcessor implements ISyncProcessor {

    private static final String
        TAG = TriggerSyncProcessor.class.getSimpleName(),
        SYNC_TYPE = "triggers";

    @Inject
    TriggerSyncRequester mRequester;

    @Inject
    TriggerProcessorContainer mProcessorContainer;

    @Inject
    TriggerSyncNotifier mNotifier;

    @Inject
    TriggerSyncProcessor() {
    }

    /**
     * Get the triggers from the server and inform the
     * processors.
     *
     * @param transactionId the transaction id of the sync (not used)
     */
    @Override
    public void synchronise(final String transactionId)  {
        Logger.logStandard("Triggers sync started");
        // Request and parse failures come back as a container holding an error, not as null.
        TriggerSyncResultContainer syncResult = mRequester.syncTriggers();

        if(syncResult.isSuccessful()) {
            Logger.logStandard("Triggers sync successful");
            // Processors run before the listener is notified. The app hears of success only after
            // every processor has handled its triggers.
            for (ITriggerProcessor currentProcessor : mProcessorContainer.getProcessors()) {
                List<TriggerModel> triggers = getTriggersForProcessor(currentProcessor, syncResult);
                // A type the server did not return gives null. Empty lists are skipped too, so a
                // processor is only called with at least one trigger.
                if(triggers != null && !triggers.isEmpty()) {
                    currentProcessor.processTriggers(triggers);
                }
            }

        } else {
            Logger.logStandard("Triggers sync failed");
            Log.e(TAG, "An error occurred in the sync trigger request. Aborting sync of triggers.");
        }

        // Called on failure as well, so the listener always learns the outcome.
        mNotifier.notify(syncResult);
    }

    /**
     * Get the type of sync this processor performs.
     *
     * @return The type of sync this performs.
     */
    @Override
    public String getSyncType() {
        return SYNC_TYPE;
    }

    /**
     * Retrieve the list of triggers for the specified processor from the returned map.
     *
     * @param triggerProcessor The processor for which to receive the triggers for.
     * @param syncResult The result container holding the triggers returned from the server.
     * @return The list of triggers associated with the specified processor.
     */
    private List<TriggerModel> getTriggersForProcessor(ITriggerProcessor triggerProcessor, TriggerSyncResultContainer syncResult) {
        Log.d(TAG, "getTriggersForProcessor");
        // The lookup uses the type this processor was registered under.
        return syncResult.getTriggers().get(mProcessorContainer.getTriggerByType(triggerProcessor));
    }
}
