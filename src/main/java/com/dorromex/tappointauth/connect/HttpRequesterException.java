/*
 * Signals a failed http request and records the reply's status code. Only the three-argument
 * constructor stores a code; the other two pass 0, with a null or given cause, matching the case
 * where no reply was read.
 */
package com.dorromex.tappointauth.connect;

/**
 * Thrown when an http request fails. Carries the HTTP status code of the reply, or 0 when no reply was read.
 */
public class HttpRequesterException extends Exception {

    private final int mErrorResponseCode;

    public HttpRequesterException(String message) {
        this(message, null, 0);
    }

    public HttpRequesterException(String message, Exception cause) {
        this(message, cause, 0);
    }

    public HttpRequesterException(String message, Exception cause, int errorResponseCode) {
        super(message, cause);
        mErrorResponseCode = errorResponseCode;
    }

    /**
     * @return The HTTP status code of the failed reply, or 0 when there was none.
     */
    public int getErrorResponseCode() {
        return mErrorResponseCode;
    }
}
