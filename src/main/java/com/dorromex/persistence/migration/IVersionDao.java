package com.dorromex.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Reads and writes the stored model versions of the tables of a database.
 */
public interface IVersionDao
{
    /**
     * Stores the versions of a model, replacing what was stored for it.
     *
     * @return The row id, or -1 on error.
     */
    long insert(ModelVersions modelVersions, SQLiteDatabase db);

    /**
     * @return The stored versions of every model.
     */
    List<ModelVersions> selectAllVersions(SQLiteDatabase db);

    /**
     * @return The stored versions of the given model, or {@code null} when none are stored.
     */
    ModelVersions getModelVersions(SQLiteDatabase db, String tableName);

    /**
     * Creates the versions table when it does not exist yet.
     */
    void createIfNonExistent(SQLiteDatabase db);
}
