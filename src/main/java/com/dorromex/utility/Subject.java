package com.dorromex.utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Subject is a thread-safe generic implementation of the Observer Pattern.
 *
 * @param <T> The type which wraps the values for the observers.
 */
public class Subject<T> implements Observer<T>, Observable<T>
{
    /**
     * A list of all known observers.
     */
    private List<WeakReference<Observer<T>>> observers = Collections.synchronizedList(new ArrayList<WeakReference<Observer<T>>>());

    @Override
    public void addObserver(Observer<T> observer)
    {
        // Only a weak reference is kept, so the caller must hold the observer strongly or it can
        // be collected and silently dropped. Adding the same observer twice leads to two
        // notifications per update.
        WeakReference<Observer<T>> weakObserver = new WeakReference<>(observer);

        synchronized (observers)
        {
            observers.add(weakObserver);
        }
    }

    @Override
    public void deleteObserver(Observer<T> observer)
    {
        // Iterating a synchronized list needs manual locking on the list itself.
        synchronized (observers)
        {
            for (Iterator<WeakReference<Observer<T>>> iterator = observers.iterator(); iterator.hasNext(); )
            {
                WeakReference<Observer<T>> weakObserver = iterator.next();
                Observer<T> strongObserver = weakObserver.get();

                // Matching is by identity, and every matching entry is removed, duplicates
                // included.
                if (strongObserver == observer)
                {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Notifies all known observers with the given value, and removes lost weak references.
     */
    @Override
    public void update(T value)
    {
        synchronized (observers)
        {

            // Iterating over a copy lets an observer add or delete observers from inside update()
            // on the same thread without a ConcurrentModificationException. The lock is reentrant.
            for (WeakReference<Observer<T>> obj : new ArrayList<>(observers))
            {
                Observer<T> obs = obj.get();

                if (obs != null)
                {
                    obs.update(value);
                }
            }

            // Must run while the lock is held, because it iterates the shared list.
            removeLostReferences();
        }
    }

    /**
     * Iterates through all known observers and removes the ones that are null.
     */
    private void removeLostReferences()
    {
        for (Iterator<WeakReference<Observer<T>>> iterator = observers.iterator(); iterator.hasNext(); )
        {
            WeakReference<Observer<T>> weakObserver = iterator.next();
            Observer<T> strongObserver = weakObserver.get();

            if (strongObserver == null)
            {
                iterator.remove();
            }
        }
    }
}
