/*
 * Lets the app receive an ApiError when a step of initialisation fails.
 */
package com.dorromex.tappoint;

import com.dorromex.tappoint.error.ApiError;

public interface TapPointListener {

    void onFailure(ApiError error);
}
