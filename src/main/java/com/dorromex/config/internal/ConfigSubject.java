/*
 * Binds the generic Subject utility to ConfigManager, adding no members.
 */
package com.dorromex.config.internal;

import com.dorromex.config.ConfigManager;
import com.dorromex.utility.Subject;

class ConfigSubject extends Subject<ConfigManager> {
}
