package com.dorromex.trigger.ble.model;

import android.database.Cursor;

import java.util.List;

/**
 * Knows the columns of a trigger table and turns its query results into triggers.
 *
 * @param <T> The type of trigger.
 */
public interface IDatastoreQueryHelper<T> {

    /**
     * @return The columns to query.
     */
    String[] getColumns();

    /**
     * @param queryResult The rows of a query on {@link #getColumns()}.
     * @return The triggers of those rows.
     */
    List<T> getTriggers(Cursor queryResult);
}
