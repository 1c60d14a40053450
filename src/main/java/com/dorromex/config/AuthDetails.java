/*
 * Pairs an app name with an auth state, both passed to Parameter.isNotNull at construction. There
 * are no setters, so the getters return the values the object was built with.
 */
package com.dorromex.config;

import com.dorromex.tappoint.internal.auth.module.AuthState;
import com.dorromex.utility.Parameter;

public class AuthDetails {
  private String mAppName;

  private AuthState mAuthState;

  public AuthDetails(String appName, AuthState authState) {
    Parameter.isNotNull(appName, "Parameter appName must not be null.");
    Parameter.isNotNull(authState, "Parameter authState must not be null.");
    this.mAppName = appName;
    this.mAuthState = authState;
  }

  public String getAppName() {
    return mAppName;
  }

  public AuthState getAuthState() {
    return mAuthState;
  }
}
