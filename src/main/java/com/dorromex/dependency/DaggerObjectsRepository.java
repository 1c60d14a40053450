/*
 * Holds one eagerly created, process-wide registry that maps int ids to arbitrary objects in a
 * SparseArray; add and get are synchronized on that single instance.
 */
package com.dorromex.dependency;

import android.util.SparseArray;

public class DaggerObjectsRepository {

    public final static int USER_GRAPH_ID_BASE = 10000;

    private static DaggerObjectsRepository INSTANCE = new DaggerObjectsRepository();

    private DaggerObjectsRepository() {
    }

    public synchronized static DaggerObjectsRepository getInstance() {
        return INSTANCE;
    }

    private SparseArray<Object> daggerObjects = new SparseArray<>();

    /**
     * Putting an id that is already present replaces its earlier object.
     */
    public synchronized void add(int id, Object userComponent) {
        daggerObjects.put(id, userComponent);
    }

    public synchronized Object get(int id) {
        return daggerObjects.get(id);
    }

}
