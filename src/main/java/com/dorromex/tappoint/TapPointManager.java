/*
 * A single operation that begins SDK start-up, given an app key and a failure listener.
 */
package com.dorromex.tappoint;

public interface TapPointManager {

    void initialise(String appKey, TapPointListener listener);
}
