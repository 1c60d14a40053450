package com.dorromex.utility;

/**
 * Any object that can be observed by objects implementing the {@link Observer} interface.
 *
 * @param <T> The type which notifies the observer with its value.
 */
public interface Observable<T>
{
    /**
     * Adds the given observer.
     *
     * @param observer The observer to notify.
     */
    void addObserver(Observer<T> observer);

    /**
     * Removes the given observer.
     *
     * @param observer The observer to remove.
     */
    void deleteObserver(Observer<T> observer);
}
