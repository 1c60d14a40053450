/*
 * Callback that receives either success or the ApiError of a failed application registration.
 */
package com.dorromex.tappoint.internal.auth.module;

import com.dorromex.tappoint.error.ApiError;

/**
 * Hears the outcome of an application registration.
 */
public interface ApplicationRegistrationListener {

    void onApplicationRegistrationSuccess();

    void onApplicationRegistrationFailure(ApiError error);
}
