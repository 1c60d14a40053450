/*
 * Maps the TapPointError of a registration to an ApiError by checking, in order, for a missing
 * error, then a server response code, then known message prefixes for connection failures and
 * internal failures.
 */
package com.dorromex.tappoint.internal.auth.module;

import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappointauth.connect.TapPointError;

/**
 * Turns the error of a failed application registration into the {@link ApiError} the host hears.
 */
class ApplicationRegistrationErrorInterpreter {

    /**
     * The messages of the failures in which no reply reached the device.
     */
    private static final String[] CONNECTION_FAILURES = {
            "Connection timed out", "Request timed out", "Error attempting to retrieve response code"};

    /**
     * The messages of the failures inside the SDK.
     */
    private static final String[] INTERNAL_FAILURES = {"AsyncTask failed", "Request failed. Invalid URL"};

    /**
     * @param error The error of the registration, or {@code null}.
     * @return NO_INTERNET when the server could not be reached, UNEXPECTED_INTERNAL_ERROR when the SDK failed,
     * INVALID_SERVER_RESPONSE when the server refused or sent a reply that could not be read.
     */
    ApiError interpret(TapPointError error) {
        if (error == null) {
            return ApiError.UNEXPECTED_INTERNAL_ERROR;
        }
        // Any positive response code means the server replied, so it wins over the message: code
        // 404 with "Connection timed out" still gives INVALID_SERVER_RESPONSE.
        if (error.getResponseCode() > 0) {
            return ApiError.INVALID_SERVER_RESPONSE;
        }
        // Matching is by case-sensitive prefix: code 0 with "Request timed out after retry" gives
        // NO_INTERNET.
        if (startsWithAny(error.getErrorMessage(), CONNECTION_FAILURES)) {
            return ApiError.NO_INTERNET;
        }
        if (startsWithAny(error.getErrorMessage(), INTERNAL_FAILURES)) {
            return ApiError.UNEXPECTED_INTERNAL_ERROR;
        }
        // A null message, or one that matches no prefix, falls through to here.
        return ApiError.INVALID_SERVER_RESPONSE;
    }

    private static boolean startsWithAny(String message, String[] prefixes) {
        for (String prefix : prefixes) {
            if (message != null && message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
