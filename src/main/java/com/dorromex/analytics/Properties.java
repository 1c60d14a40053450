package com.dorromex.analytics;

import java.util.LinkedHashMap;

/**
 * The properties of a tracked event.
 */
public class Properties extends LinkedHashMap<String, Object> {
}
