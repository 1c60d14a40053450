package com.dorromex.persistence.sqlite;

import android.content.ContentValues;

/**
 * A model that can be stored as a row of a {@link SqliteDatastore} table.
 */
public interface ISqliteStorable
{
    /**
     * @return The name of the table the model is stored in.
     */
    String getTableName();

    /**
     * @return The column values of the model's row.
     */
    ContentValues getValues();

    /**
     * @return The where clause that selects the model's row, or {@code null}.
     */
    String getWhereClause();
}
