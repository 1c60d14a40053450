package com.dorromex.config.internal;

import com.dorromex.config.ConfigEditor;

import org.json.JSONObject;

/**
 * Parses a JSON config response and sets the provided editor.
 */
interface ConfigParser {

  /**
   * Parses a JSON config response and updates the editor.
   *
   * @param configResponse JSON representing a response
   * @param editor         Client's editor
   */
  void updateConfigInEditor(JSONObject configResponse, ConfigEditor editor);
}
