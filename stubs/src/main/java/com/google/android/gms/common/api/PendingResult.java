package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' pending result: the result of a call, handed to the callback on the main
 * thread, as Play services does.
 */
public final class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * Each call posts the result again here; Play services lets a result be consumed once and
     * throws on a second callback.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(mResult);
                }
            });
        }
    }
}
