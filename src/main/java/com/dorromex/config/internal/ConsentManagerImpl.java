/*
 * Stores a user consent status and posts it to the server, retrying on failure. send writes the
 * status under QUEUED_CONSENT_STATUS in SharedPreferences, then sendRequest posts it on the
 * executor. On success, control returns to the handler thread, which stores the status through
 * SharedPrefsEditor and clears the queue entry. On failure, a retry is scheduled on the handler.
 * The queued entry is shared state read by getQueuedConsentStatus, ConsentConfig and the retry
 * check, and it remains until a post succeeds; sendQueuedConsentStatus re-sends it.
 */
package com.dorromex.config.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.SDKConfig;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.tappointauth.connect.HttpRequester;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.UrlConnectionFactory;

import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class ConsentManagerImpl implements ConsentManager {

    private static final String TAG = ConsentManagerImpl.class.getSimpleName();

    private static final String CONSENT_URI = "data-protection/consent";
    /**
     * 1000 * 60 * 5 + 20000 = 320000 ms, so retries are five minutes twenty seconds apart.
     */
    private static final long TIME_BETWEEN_ATTEMPTS = 1000 * 60 * 5 + 20000;

    private final Executor mConsentExecutor;
    /**
     * This initializer runs before the constructor body. new Handler() binds to the Looper of the
     * constructing thread, so success callbacks and retries run on that thread, and the
     * constructing thread must have a Looper.
     */
    private final Handler mHandler = getCurrentThreadHandler();
    private ConsentRequestBuilder mConsentRequestBuilder;
    private ConfigManager mConfigManager;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPrefsEditor mSharedPrefsEditor;

    RequesterWrapper mRequesterWrapper;
    private Runnable retryTask;

    ConsentManagerImpl(@NonNull Executor executor,
                       @NonNull SharedPreferences sharedPreferences,
                       @NonNull SharedPrefsEditor sharedPrefsEditor,
                       @NonNull ConfigManager configManager,
                       @NonNull Context context) {
        mConsentExecutor = executor;
        mContext = context;
        mConfigManager = configManager;
        mSharedPrefsEditor = sharedPrefsEditor;
        mSharedPreferences = sharedPreferences;
        // getConsentRequestBuilder and getRequesterWrapper read mConfigManager and mContext, so
        // both fields must already be assigned before these calls.
        mConsentRequestBuilder = getConsentRequestBuilder(context);
        mRequesterWrapper = getRequesterWrapper();
    }

    @Override
    @Nullable
    public ConsentStatus getQueuedConsentStatus() {
        // The status is stored by enum name; valueOf throws IllegalArgumentException for a stored
        // string that is not a ConsentStatus name.
        String statusValue = mSharedPreferences.getString("QUEUED_CONSENT_STATUS", null);
        if (statusValue != null) {
            return ConsentStatus.valueOf(statusValue);
        }

        return null;
    }

    @Override
    public void sendQueuedConsentStatus() {
        ConsentStatus status = getQueuedConsentStatus();
        if (status == null) {
            return;
        }

        sendRequest(status);
    }

    @Override
    public synchronized void send(final ConsentStatus status) {
        // The status is queued before the request, so it survives a failed or skipped post.
        // SharedPreferences apply makes the new value visible to getQueuedConsentStatus at once,
        // even though the disk write is asynchronous.
        saveQueuedConsent(status);
        sendRequest(status);
    }

    private void sendRequest(final ConsentStatus status) {
        // A pending retry is cancelled first, so only the newest request is outstanding. When the
        // app is not authenticated, the status stays queued and nothing is scheduled, so sending
        // resumes only through a later send or sendQueuedConsentStatus.
        cancelRetryTask();
        if (!mConfigManager.isAuthenticated()) {
            Logger.logConsentCall("Sending consent status interrupted: App is not authenticated");
            return;
        }

        mConsentExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The post blocks the executor thread; storing the result is handed to the
                    // handler thread.
                    mRequesterWrapper.post(getUri(), createRequest(status));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateConsent(status);
                        }
                    });
                } catch (HttpRequesterException e) {
                    Logger.logConsentCall("Error when sending consent status: " + status, true);
                    Log.e(TAG, "There was an error while sending the consent status", e);
                    // Retries repeat every TIME_BETWEEN_ATTEMPTS until a post succeeds or the app
                    // is no longer authenticated. A status replaced by a newer one is not retried;
                    // send holds the lock while it queues the newer status and cancels the retry.
                    synchronized (ConsentManagerImpl.this) {
                        // Enum constants are singletons, so == compares statuses. For example, if
                        // OPT_IN fails after OPT_OUT was queued, OPT_IN != OPT_OUT and no retry is
                        // scheduled.
                        if (status == getQueuedConsentStatus()) {
                            retryTask = createRetryTask(status);
                            mHandler.postDelayed(retryTask, TIME_BETWEEN_ATTEMPTS);
                        }
                    }
                }
            }
        });
    }

    /**
     * removeCallbacks drops the retry only if it has not started; the retryTask field keeps its
     * reference afterwards.
     */
    private void cancelRetryTask() {
        if (retryTask != null) {
            mHandler.removeCallbacks(retryTask);
        }
    }

    private JSONObject createRequest(ConsentStatus status) {
        return mConsentRequestBuilder.build(status);
    }

    private void updateConsent(final ConsentStatus status) {
        mSharedPrefsEditor.setConsentStatus(status).commit();
        // The queue entry is removed only after the stored status has been committed, and only
        // while it still holds this status, so a newer status queued meanwhile stays.
        if (status == getQueuedConsentStatus()) {
            mSharedPreferences.edit().remove("QUEUED_CONSENT_STATUS").apply();
        }

        Logger.logConsentCall("Consent status: " + status + " has been properly set and sent to the server", true);
    }

    private void saveQueuedConsent(ConsentStatus status) {
        mSharedPreferences.edit().putString("QUEUED_CONSENT_STATUS", status.name()).apply();
    }

    /**
     * Handler, builder, retry task and requester are made by protected factories, so a subclass
     * can substitute each one.
     */
    protected Handler getCurrentThreadHandler() {
        return new Handler();
    }

    protected ConsentRequestBuilder getConsentRequestBuilder(@NonNull Context context) {
        return new ConsentRequestBuilder(mConfigManager, context);
    }

    protected Runnable createRetryTask(final ConsentStatus status) {
        return new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Failed to send consent status, try again.");
                sendRequest(status);
            }
        };
    }

    protected RequesterWrapper getRequesterWrapper() {
        HttpRequester requester = new HttpRequester(new UrlConnectionFactory(), mContext);
        return new RequesterWrapper(requester, mConfigManager);
    }

    private String getUri() {
        SDKConfig config = mConfigManager.getSDKConfig();
        return String.format(Locale.UK, "%s/%s", config.getServerUrl(), CONSENT_URI);
    }
}
