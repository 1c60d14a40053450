package com.dorromex.utility;

/**
 * A bridge interface, to update your observer with given values.
 *
 * @param <T> The type which wraps the values for the observer.
 */
public interface Observer<T>
{
    /**
     * Updates your observer with the given value.
     *
     * @param value The value which was updated by the observable.
     */
    void update(T value);
}
