package com.dorromex.tappointauth.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Makes requests to the TapPoint server to retrieve the progress of synchronisations.
 */
public class SyncProgressRequester {

	/**
	 * The single requested transaction ID is sent under this name. The response can still hold
	 * several transactions, which requestProgress checks.
	 */
	private static final String PARAMETER_TRANSACTION_ID = "transaction_id__in";

	private static final String CONSUMER_TASK_URL = "/api/connect/v1/consumer_task.json";

	private RequesterWrapper mRequesterWrapper;

	private ConfigManager mConfigManager;

	private SyncProgressProcessor mResultProcessor;

	/**
	 * Creates a new instance of {@link SyncProgressRequester}.
	 * 
	 * @param requesterWrapper a RequesterWrapper
	 * @param configManager for accessing the server URL
	 * @param resultProcessor for processing the result
	 */
	@Inject
	public SyncProgressRequester(final RequesterWrapper requesterWrapper,
			final ConfigManager configManager, final SyncProgressProcessor resultProcessor) {
		Parameter.isNotNull(requesterWrapper, "Parameter requesterWrapper must not be null.");
		Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
		Parameter.isNotNull(resultProcessor, "Parameter resultProcessor must not be null.");

		this.mRequesterWrapper = requesterWrapper;
		this.mConfigManager = configManager;
		this.mResultProcessor = resultProcessor;
	}

	/**
	 * Sends a request to the TapPoint server to retrieve the progress of a synchronisation. Calls to
	 * the given {@link ISyncProgressRequestListener} are made on the same thread that this method
	 * is called on.
	 * 
	 * @param transactionId the transaction id associated with the required synchronisation
	 * @param listener the listener to notify of results
	 */
	public void requestProgress(final String transactionId,
			final ISyncProgressRequestListener listener) {
		// Both are validated before the URL is built, so a null or empty ID never reaches the
		// server.
		Parameter.isNotNullOrEmpty(transactionId, "Parameter transactionId must not be null or empty.");
		Parameter.isNotNull(listener, "Parameter listener must not be null.");

		final String url = mConfigManager.getSDKConfig().getServerUrl() + CONSUMER_TASK_URL;

		final Map<String, String> parameters = new HashMap<>();
		parameters.put(PARAMETER_TRANSACTION_ID, transactionId);

		try {
			// This is a blocking call on the caller's thread. Every listener callback below also
			// happens on that thread.
			final String rawResultString = mRequesterWrapper.get(url, parameters);
			final List<SyncTransaction> transactions = mResultProcessor
					.processResult(rawResultString);

			// Exactly one transaction must come back. Zero or several are reported as a failure
			// with code 0, for example "... but received 3".
			if (transactions.size() == 1) {
				processTransaction(listener, transactionId, transactions.get(0));
			} else {
				notifyOfFailure(listener, transactionId,
						"Expected single transaction for transaction ID " + transactionId
						+ " but received " + transactions.size(), 0);
			}
		} catch (final JSONException ex) {
			// A parse failure has no HTTP status, so it is reported with code 0. HTTP failures
			// below pass on the server's response code instead.
			notifyOfFailure(listener, transactionId,
					JSONException.class.getSimpleName() + ": " + ex.getMessage(), 0);
		} catch (final HttpRequesterException ex) {
			notifyOfFailure(listener, transactionId,
					HttpRequesterException.class.getSimpleName() + ": " + ex.getMessage(),
					ex.getErrorResponseCode());
		}
	}

	private void processTransaction(final ISyncProgressRequestListener listener,
			final String requestedTransactionId, final SyncTransaction receivedTransaction) {
		final String receivedTransactionId = receivedTransaction.getTransactionId();
		// A single result must also carry the requested ID. requestedTransactionId is non-null
		// here, so a null received ID takes the failure branch.
		if (requestedTransactionId.equals(receivedTransactionId)) {
			listener.onRequestSuccess(receivedTransaction);
		} else {
			notifyOfFailure(listener, requestedTransactionId, "Expected transaction for transaction ID "
					+ requestedTransactionId + " but received transaction with ID "
					+ receivedTransactionId, 0);
		}
	}

	private void notifyOfFailure(final ISyncProgressRequestListener listener,
			final String requestedTransactionId, final String errorMessage, final int errorCode) {
		// Every failure from this class carries an empty details map.
		final TapPointError error = new TapPointError(errorMessage, new HashMap<>(),
				errorCode);
		listener.onRequestFailed(requestedTransactionId, error);
	}
}
