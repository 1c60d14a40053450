package com.dorromex.tappoint.trigger;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.config.AuthDetails;
import com.dorromex.tappoint.internal.auth.module.AuthState;
import com.dorromex.tappoint.internal.auth.module.AuthStateListener;
import com.dorromex.tappoint.internal.auth.module.AuthStateModule;
import com.dorromex.tappoint.internal.trigger.module.BleScanningControlModule;
import com.dorromex.utility.Parameter;

/**
 * The TapPoint-internal scanning manager.
 */
/* default */ class TriggersManagerImpl
        implements TriggersManager
{
    private AuthStateModule mAuthStateModule;
    private BleScanningControlModule mScanningControlModule;

    /**
     * Constructor.
     *
     * @param authStateModule   The module used to load the state of current authentication with TapPoint.
     * @param scanningModule    The module used to actually control scans.
     */
    /* default */ TriggersManagerImpl(
            @NonNull final AuthStateModule authStateModule,
            @NonNull final BleScanningControlModule scanningModule
    )
    {
        Parameter.isNotNull(
                authStateModule,
                "Parameter authStateModule must not be null.");
        Parameter.isNotNull(
                scanningModule,
                "Parameter scanningModule must not be null.");

        mAuthStateModule = authStateModule;
        mScanningControlModule = scanningModule;
    }

    /**
     * Starting and stopping both wait for the auth state to load. Nothing is returned, and a
     * refusal shows only as a log warning.
     */
    @Override
    public void startMonitoring()
    {
        // A new listener on every call, so overlapping calls do not share state.
        mAuthStateModule.getAuthState(new ScanInitiator(mScanningControlModule));
    }

    @Override
    public void stopMonitoring()
    {
        mAuthStateModule.getAuthState(new ScanTerminator(mScanningControlModule));
    }

    /**
     * Used to start scanning when TapPoint is monitoring for trigger zones.
     */
    /* default */ static class ScanInitiator
            implements AuthStateListener
    {
        private static final String TAG = ScanInitiator.class.getSimpleName();

        private BleScanningControlModule mScanningControlModule;

        /**
         * Constructor.
         *
         * @param scanningControlModule The module used to control scans.
         */
        public ScanInitiator(
                @NonNull final BleScanningControlModule scanningControlModule
        )
        {
            Parameter.isNotNull(
                    scanningControlModule,
                    "Parameter scanningModule must not be null.");

            mScanningControlModule = scanningControlModule;
        }

        @Override
        public void onAuthenticationStateLoaded(@NonNull final AuthDetails authDetails)
        {
            // Only AUTHENTICATED starts scanning. Any other state leaves scanning as it is.
            if (AuthState.AUTHENTICATED == authDetails.getAuthState())
            {
                mScanningControlModule.startScanning();
            }
            else
            {
                Log.w(
                        TAG,
                        "Not authenticated, cannot start scanning.");
            }
        }
    }

    /**
     * Used to stop scanning when TapPoint is no longer monitoring for trigger zones.
     */
    /* default */ static class ScanTerminator
            implements AuthStateListener
    {
        private static final String TAG = ScanTerminator.class.getSimpleName();

        private BleScanningControlModule mScanningControlModule;

        /**
         * Constructor.
         *
         * @param scanningControlModule The module used to control scans.
         */
        public ScanTerminator(
                @NonNull final BleScanningControlModule scanningControlModule)
        {
            Parameter.isNotNull(
                    scanningControlModule,
                    "Parameter scanningModule must not be null.");

            mScanningControlModule = scanningControlModule;
        }

        @Override
        public void onAuthenticationStateLoaded(@NonNull final AuthDetails authDetails)
        {
            // Scanning stops in every auth state, so a logout or an expired authentication does
            // not leave it running.
            if (AuthState.AUTHENTICATED != authDetails.getAuthState())
            {
                Log.w(
                        TAG,
                        "Not authenticated, stopping scanning anyway.");
            }
            mScanningControlModule.stopScanning();
        }
    }
}
