package com.dorromex.config;

import java.util.UUID;

/**
 * Read-only registration identity: consumer, application details and a session UUID.
 */
public interface RegistrationConfig {
  String getConsumerId();
  String getApplicationId();
  String getApplicationName();
  String getApplicationToken();
  UUID getSessionId();
}
