/*
 * Drives SyncRequester and SyncProgressRequester directly, wired the way Dagger's generated
 * injector and factory would wire them, over a real HttpRequester talking to the stub after
 * authentication. prepareForSync hands a transaction id back through a ResultReceiver.
 * requestProgress then reports that transaction as a SyncTransaction, or as a TapPointError when
 * the id is unknown. Both calls deliver their results before returning, so the tests read them
 * without waiting.
 */
package com.dorromex.tappointauth.sync;

import static com.dorromex.testing.SdkTestSupport.application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.HttpRequester;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.tappointauth.connect.UrlConnectionFactory;
import com.dorromex.testing.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * prepare_for_sync and the consumer task progress, through SyncRequester and SyncProgressRequester as Dagger injects
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRequestersTest {

    private RequesterWrapper mRequesterWrapper;
    private ConfigManager mConfigManager;
    /**
     * The list holds a SyncTransaction on success or a TapPointError on failure, in the order they
     * arrive.
     */
    private final List<Object> mProgress = new ArrayList<>();
    private final ISyncProgressRequestListener mProgressListener = new ISyncProgressRequestListener() {
        @Override
        public void onRequestSuccess(SyncTransaction transaction) {
            mProgress.add(transaction);
        }

        @Override
        public void onRequestFailed(String transactionId, TapPointError error) {
            mProgress.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        SdkTestSupport.server();
        SdkTestSupport.authenticate();
        mConfigManager = Config.getConfigManager(application());
        // Requests go through a real HttpRequester to the stub server started in setUp.
        mRequesterWrapper = new RequesterWrapper(new HttpRequester(new UrlConnectionFactory(), application()),
                mConfigManager);
    }

    private String prepareForSync() {
        SyncRequester requester = new SyncRequester();
        // Each provider lambda supplies one dependency, and the processor provider creates a new
        // PrepareSyncResultProcessor on each get.
        new SyncRequester_MembersInjector(() -> mRequesterWrapper, PrepareSyncResultProcessor::new,
                () -> mConfigManager).injectMembers(requester);
        final List<Bundle> results = new ArrayList<>();
        // A ResultReceiver with a null handler runs onReceiveResult on the sending thread, so
        // results holds the bundle once prepareForSync returns.
        requester.prepareForSync(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Asserting inside the callback fails the test on any code other than success.
                assertEquals(SyncBroadcastReceiver.RESULT_CODE_SUCCESS, resultCode);
                results.add(resultData);
            }
        });
        return results.get(0).getString(SyncBroadcastReceiver.EXTRA_TRANSACTION_ID);
    }

    @Test
    public void aPreparedTransactionIsReportedComplete() {
        String transactionId = prepareForSync();
        assertNotNull(transactionId);

        // The factory's get builds the requester from the same providers the injector used.
        new SyncProgressRequester_Factory(() -> mRequesterWrapper, () -> mConfigManager, SyncProgressProcessor::new)
                .get().requestProgress(transactionId, mProgressListener);

        // The progress result is read at once, since requestProgress calls the listener before
        // returning.
        SyncTransaction transaction = (SyncTransaction) mProgress.get(0);
        assertEquals(transactionId, transaction.getTransactionId());
        assertEquals("complete", transaction.getStatus());
    }

    @Test
    public void anUnknownTransactionIsAFailure() {
        new SyncProgressRequester(mRequesterWrapper, mConfigManager, new SyncProgressProcessor())
                .requestProgress("unknown", mProgressListener);

        TapPointError error = (TapPointError) mProgress.get(0);
        // The message reports that zero transactions were found for the id.
        assertEquals("Expected single transaction for transaction ID unknown but received 0", error.getErrorMessage());
    }
}
