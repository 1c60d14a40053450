/*
 * Stores and reads per-table version rows in the meta_model_versions table, each row pairing a
 * model name with an internal and an external version number. createIfNonExistent has to run
 * before the other methods, since querying or inserting into a missing table fails. The UNIQUE
 * model_name column combined with CONFLICT_REPLACE keeps at most one row per name, so insert works
 * as an upsert. Both readers map cursor rows into ModelVersions and close the cursor in a finally
 * block, even when reading throws.
 */
package com.dorromex.persistence.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class VersionDao implements IVersionDao {

    @Override
    public long insert(ModelVersions modelVersions, SQLiteDatabase db) {

        // Returns the new row id, or -1 on failure; Migrator's saveModelVersion counts any result
        // above zero as saved.
        return db.insertWithOnConflict(
                "meta_model_versions",
                null,
                modelVersions.getContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public List<ModelVersions> selectAllVersions(SQLiteDatabase db) {
        List<ModelVersions> modelVersions = new ArrayList<ModelVersions>();

        Cursor cursor = null;

        try {
            // All columns with no filter or ordering, so rows come back in whatever order SQLite
            // yields.
            cursor = db.query(
                    "meta_model_versions", // Table Name
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );

            // An empty table returns an empty list, never null.
            if ((cursor != null) && cursor.moveToFirst()) {
                // Column positions are looked up once, before the loop, and reused for every row.
                int nameIndex = cursor.getColumnIndex("model_name");
                int internalVersionIndex = cursor.getColumnIndex("internal_version");
                int externalVersionIndex = cursor.getColumnIndex("external_version");

                do {
                    String modelName = cursor.getString(nameIndex);
                    int internalVersion = cursor.getInt(internalVersionIndex);
                    int externalVersion = cursor.getInt(externalVersionIndex);

                    modelVersions.add(new ModelVersions(modelName, internalVersion, externalVersion));

                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return modelVersions;
    }

    @Override
    public ModelVersions getModelVersions(SQLiteDatabase db, String tableName) {
        ModelVersions resultModelVersions = null;
        Cursor cursor = null;

        try {
            // The name is bound as a selection argument; because model_name is UNIQUE, at most one
            // row can match.
            cursor = db.query(
                    "meta_model_versions",
                    null,
                    " model_name = ?",
                    new String[] {tableName},
                    null,
                    null,
                    null,
                    null
            );

            // When no row matches, the method returns null, so callers must handle a table that
            // has no stored versions yet.
            if ((cursor != null) && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("model_name");
                int internalVersionIndex = cursor.getColumnIndex("internal_version");
                int externalVersionIndex = cursor.getColumnIndex("external_version");

                String modelName = cursor.getString(nameIndex);
                int internalVersion = cursor.getInt(internalVersionIndex);
                int externalVersion = cursor.getInt(externalVersionIndex);

                resultModelVersions = new ModelVersions(modelName, internalVersion, externalVersion);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultModelVersions;
    }

    @Override
    public void createIfNonExistent(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every start without failing once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS meta_model_versions(model_name TEXT NOT NULL UNIQUE, internal_version INTEGER NOT NULL, external_version INTEGER NOT NULL)");
    }

}
