package com.dorromex.persistence.migration;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorromex.persistence.sqlite.builder.SqlTable;
import com.dorromex.persistence.sqlite.builder.SqlTableUpdate;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * Migrates the internal and external versions of a table to the versions of its definition
 * by running the table's update scripts. A table whose migration fails is dropped and recreated.
 */
public class Migrator implements IMigrator {

    private final static String TAG = Migrator.class.getSimpleName();

    private SQLiteDatabase mDatabase;

    private IVersionDao mVersionDao;

    private MigrationRunner mRunner;


    /**
     * @param db         - The database.
     * @param versionDao - The DAO for the versions table.
     * @param runner     - The MigrationRunner implementation.
     */
    public Migrator(SQLiteDatabase db, IVersionDao versionDao, MigrationRunner runner) {
        Parameter.isNotNull(versionDao, "Parameter versionDao must not be null.");
        Parameter.isNotNull(runner, "Parameter runner must not be null.");

        mDatabase = db;
        mVersionDao = versionDao;
        mRunner = runner;
    }


    @Override
    public boolean migrateModel(ModelVersions modelVersions, SqlTable table) {
        // If a stored version is higher than the definition's, verifyVersionUpgrade throws
        // IllegalArgumentException. For the internal version, that happens before the external
        // migration is attempted.
        int oldInternal = modelVersions.getInternalVersion();
        int newInternal = table.getVersionInternal();
        boolean internalMigrationSuccess = migrateInternalModel(table, oldInternal, newInternal);

        int oldExternal = modelVersions.getExternalVersion();
        int newExternal = table.getVersionExternal();
        // The external migration runs even when the internal one failed, because both results are
        // combined only afterwards.
        boolean externalMigrationSuccess = migrateExternalModel(table, oldExternal, newExternal);

        return (internalMigrationSuccess && externalMigrationSuccess);
    }


    /**
     * Call through for migrating the internal version of the table.
     *
     * @param table           - The table definition.
     * @param oldModelVersion - The old model version.
     * @param newModelVersion - The new model version.
     * @return - The result.
     */
    private boolean migrateInternalModel(SqlTable table,
                                         int oldModelVersion,
                                         int newModelVersion) {

        boolean success = true;
        if (verifyVersionUpgrade(oldModelVersion, newModelVersion)) {
            List<SqlTableUpdate> internalMigrationScripts = table.getTableUpdatesInternal(oldModelVersion, newModelVersion);
            // A null script list counts as failure but does not drop or recreate the table,
            // because that only happens in executeMigration.
            if (internalMigrationScripts == null) {
                success = false;
            } else {
                // An empty script list returns success without saving the version row.
                success = executeMigration(table, internalMigrationScripts);
            }
            Log.d(TAG, "Migrated internal " + table.getName() + " success: " + success);
        }

        return success;
    }


    /**
     * Call through for migrating the external version of the table.
     *
     * @param table           - The table definition.
     * @param oldModelVersion - The old model version.
     * @param newModelVersion - The new model version.
     * @return - The result.
     */
    private boolean migrateExternalModel(SqlTable table,
                                         int oldModelVersion,
                                         int newModelVersion) {

        boolean success = true;
        if (verifyVersionUpgrade(oldModelVersion, newModelVersion)) {
            List<SqlTableUpdate> externalMigrationScripts = table.getTableUpdatesExternal(oldModelVersion, newModelVersion);
            if (externalMigrationScripts == null) {
                success = false;
            } else {
                success = executeMigration(table, externalMigrationScripts);
            }
            Log.d(TAG, "Migrated external " + table.getName() + " success: " + success);
        }

        return success;
    }


    /**
     * Verifies that the new version is higher than the old version.
     *
     * @param oldVersion - The old version (current)
     * @param newVersion - The new version (target)
     * @return - True if an upgrade should happen, false if both versions are equal.
     * Throws an IllegalArgumentException if the new version is lower than the old version.
     */
    private boolean verifyVersionUpgrade(int oldVersion, int newVersion) {
        // Returns false for equal versions, which makes that migration count as a success with no
        // work done.
        boolean continueUpgrade = true;
        if (oldVersion == newVersion) {
            // Do nothing, no update needs to occur.
            continueUpgrade = false;
        } else if (oldVersion > newVersion) {
            throw new IllegalArgumentException("Upgrade version is lower than current version.");
        }

        return continueUpgrade;
    }


    /**
     * Saves off the version of the table based on the definition to the database.
     *
     * @param versionToUpdate - The table definition.
     * @return - Whether the entry was saved or not.
     */
    private boolean saveModelVersion(SqlTable versionToUpdate) {
        ModelVersions modelVersions = new ModelVersions(versionToUpdate.getName(),
                versionToUpdate.getVersionInternal(),
                versionToUpdate.getVersionExternal());

        // Saves the definition's target versions, not per-step versions. insertWithOnConflict
        // returns -1 on error, so only a positive row id counts as saved.
        return (mVersionDao.insert(modelVersions, mDatabase) > 0);
    }


    /**
     * Saves the table version and runs each of the given migration steps.
     *
     * @param table            - The table definition.
     * @param migrationScripts - The list of steps that need to be executed.
     * @return - Whether all steps succeeded.
     */
    private boolean executeMigration(SqlTable table, List<SqlTableUpdate> migrationScripts) {
        boolean success = true;
        for (SqlTableUpdate update : migrationScripts) {
            // The version row is rewritten before each step. If saving fails, the step is skipped
            // because of short-circuit evaluation. The loop keeps running the remaining steps
            // after a failure.
            if (!saveModelVersion(table) || !mRunner.runMigration(mDatabase, update)) {
                success = false;
            }
        }

        /*
         * If a table fails the upgrade, that table must be wiped clean and recreated from scratch.
         */
        if (!success) {
            // The version row already holds the new versions at this point, so the recreated empty
            // table is not migrated again.
            Log.d(TAG, "Failed upgrading table " + table.getName() + ". Wiping table.");
            // Dropping before creating is required: the create statement would conflict with the
            // existing table.
            mDatabase.execSQL(table.toDropStatement());
            mDatabase.execSQL(table.toCreateStatement());
        }

        return success;
    }
}
