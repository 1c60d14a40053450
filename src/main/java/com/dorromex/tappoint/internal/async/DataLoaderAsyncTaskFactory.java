package com.dorromex.tappoint.internal.async;

/**
 * Creates the tasks that load trigger data off the main thread. The interactors are handed one; none of them loads
 * data through it yet.
 */
public class DataLoaderAsyncTaskFactory {
}
