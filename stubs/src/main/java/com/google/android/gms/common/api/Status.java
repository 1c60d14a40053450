package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' status of a call: a code (0 is success) and a message.
 */
public final class Status {
    public static final int SUCCESS = 0;

    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    /**
     * Returns the code; Play services' getStatus returns the Status itself and gives the code
     * through getStatusCode.
     */
    public int getStatus() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
