/*
 * Callback that receives either success or the ApiError of a failed anonymous consumer
 * registration.
 */
package com.dorromex.tappoint.internal.auth.module;

import com.dorromex.tappoint.error.ApiError;

/**
 * Hears the outcome of a consumer registration.
 */
public interface ConsumerRegistrationListener {

    void onConsumerRegistrationSuccess();

    void onConsumerRegistrationFailure(ApiError error);
}
