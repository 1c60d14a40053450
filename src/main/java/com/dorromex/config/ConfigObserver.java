package com.dorromex.config;

import com.dorromex.utility.Observer;

/**
 * Gives the observer of ConfigManager its own name, so callers can use it without generics.
 */
public interface ConfigObserver extends Observer<ConfigManager> {
}
