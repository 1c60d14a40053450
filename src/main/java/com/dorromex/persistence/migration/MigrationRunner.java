/*
 * Runs a single upgrade statement on a database and turns SQLite's refusal into a false result, so
 * a caller can stop an upgrade chain without catching exceptions.
 */
package com.dorromex.persistence.migration;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorromex.persistence.sqlite.builder.SqlTableUpdate;

/**
 * Runs one upgrade step of a table.
 */
public class MigrationRunner
{
    private final static String TAG = MigrationRunner.class.getSimpleName();

    /**
     * @param db     The database to run the step on.
     * @param update The step.
     * @return {@code true} if the statement ran; {@code false} if SQLite refused it.
     */
    public boolean runMigration(SQLiteDatabase db, SqlTableUpdate update)
    {
        // Only SQLException is caught; any other runtime exception from the statement reaches the
        // caller.
        try
        {
            db.execSQL(update.getStatement());
            return true;
        }
        catch (SQLException ex)
        {
            Log.d(TAG, "Migration step failed: " + update.getStatement(), ex);
            return false;
        }
    }
}
