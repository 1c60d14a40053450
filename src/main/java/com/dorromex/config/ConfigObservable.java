package com.dorromex.config;

import com.dorromex.utility.Observable;

/**
 * Gives the observable of ConfigManager its own name, so callers can use it without generics.
 */
public interface ConfigObservable extends Observable<ConfigManager> {
}
