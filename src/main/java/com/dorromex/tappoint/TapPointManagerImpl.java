/*
 * Drives SDK start-up as a chain of callbacks. initialise stores the app's listener and asks the
 * auth manager to authenticate. A successful authentication starts synchronisation, and a
 * successful sync starts trigger monitoring. The object passes itself as the listener to each
 * manager, so their results come back to its callback methods. Failures from authentication or
 * sync are forwarded to the app's listener, but success is never reported to it.
 */
package com.dorromex.tappoint;

import android.content.Context;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.auth.AuthListener;
import com.dorromex.tappoint.auth.AuthManager;
import com.dorromex.tappoint.auth.Authentication;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.sync.SyncListener;
import com.dorromex.tappoint.sync.SyncManager;
import com.dorromex.tappoint.sync.SyncResult;
import com.dorromex.tappoint.sync.Synchronisation;
import com.dorromex.tappoint.trigger.Triggers;
import com.dorromex.tappoint.trigger.TriggersManager;
import com.dorromex.utility.Parameter;

public class TapPointManagerImpl implements AuthListener, SyncListener, TapPointManager {

    private AuthManager mAuthManager;
    private SyncManager mSyncManager;
    private TriggersManager mTriggersManager;
    private ConfigManager mConfigManager;
    private TapPointListener mListener;

    protected TapPointManagerImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        // The four getters are protected so that a subclass can supply other managers. They are
        // called from this constructor, before any subclass fields are initialised.
        mAuthManager = getAuthManager(context);
        mSyncManager = getSyncManager(context);
        mTriggersManager = getTriggersManager(context);
        mConfigManager = getConfigManager(context);
    }

    @Override
    public void initialise(String appKey, TapPointListener listener) {
        Parameter.isNotNullOrEmpty(appKey, "Parameter appKey must not be null.");
        Parameter.isNotNull(listener, "Parameter listener must not be null.");

        // Each call replaces the stored listener, so failures from an earlier attempt that is
        // still running also go to the newest listener.
        mListener = listener;
        mAuthManager.authenticate(appKey, this);
    }

    protected AuthManager getAuthManager(Context context) {
        return Authentication.getAuthManager(context);
    }

    protected SyncManager getSyncManager(Context context) {
        return Synchronisation.getSyncManager(context);
    }

    protected TriggersManager getTriggersManager(Context context) {
        return Triggers.getTriggersManager(context);
    }

    protected ConfigManager getConfigManager(Context context) {
        return Config.getConfigManager(context);
    }

    @Override
    public void onAuthSuccess() {
        mSyncManager.synchronise(this);
    }

    @Override
    public void onAuthFailure(ApiError error) {
        // Skips the report when no listener has been stored yet.
        if (mListener != null) {
            mListener.onFailure(error);
        }
    }

    @Override
    public void onSyncSuccess(SyncResult result) {
        mTriggersManager.startMonitoring();
    }

    @Override
    public void onSyncFailure(ApiError error) {
        if (mListener != null) {
            mListener.onFailure(error);
        }
    }
}
