package com.dorromex.config;

/**
 * Fluent registration editor. The session id has no setter here, only a getter in
 * RegistrationConfig.
 */
public interface RegistrationConfigEditor {
  RegistrationConfigEditor setConsumerId(String consumerId);
  RegistrationConfigEditor setApplicationId(String appId);
  RegistrationConfigEditor setApplicationName(String appName);
  RegistrationConfigEditor setApplicationToken(String appToken);

  void commit();
}
