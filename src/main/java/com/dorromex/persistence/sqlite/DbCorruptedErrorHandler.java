/*
 * Recovers from a corrupted SQLite database by deleting its file or files and then, if any delete
 * succeeded, zeroing the stored sync times and starting a synchronisation. A closed database gets
 * only its main file deleted. An open one has its attached databases listed, is closed, and then
 * has each listed file deleted, falling back to the main path when the list could not be read.
 */
package com.dorromex.persistence.sqlite;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.Pair;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.TapPoint;
import com.dorromex.tappoint.TapPointManager;
import com.dorromex.tappoint.sync.SyncListener;
import com.dorromex.tappoint.sync.SyncManager;
import com.dorromex.tappoint.sync.Synchronisation;

import java.io.File;
import java.util.List;

public class DbCorruptedErrorHandler implements DatabaseErrorHandler {

    private ConfigManager mConfigManager;
    private SyncManager mSyncManager;
    private TapPointManager mTapPointManager;

    /**
     * The managers are resolved once here, so the corruption callback does no context lookups.
     */
    public DbCorruptedErrorHandler(final Context context){
        this.mConfigManager = Config.getConfigManager(context);
        this.mSyncManager = Synchronisation.getSyncManager(context);
        this.mTapPointManager = TapPoint.getTapPointManager(context);
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        // A closed connection cannot report attached databases, so only the main file path is
        // used.
        if (!dbObj.isOpen()) {
            if (deleteDatabaseFile(dbObj.getPath())){
                mConfigManager.getSyncConfigEditor().setLastTriggerSyncTime(0L).commit();
                mConfigManager.getSyncConfigEditor().setLastSyncTime(0).commit();
                // The tap point manager is passed as the listener by cast, so it must implement
                // SyncListener or a ClassCastException is thrown.
                mSyncManager.synchronise((SyncListener) mTapPointManager);
                Logger.logDetailed("CorruptedDatabase main file deleted");
            }
            return;
        }
        List<Pair<String, String>> attachedDbs = null;
        try {
            // Collect the attached database files, then close the database and delete them all.
            try {
                // On Android this list includes the main database itself, so the loop below also
                // deletes the main file.
                attachedDbs = dbObj.getAttachedDbs();
            } catch (SQLiteException e) {
                // ignore
            }
            try {
                // close the database (if we can)
                dbObj.close();
            } catch (SQLiteException e) {
                // Database is undoubtedly broken
            }
        } finally {
            // Sync state is reset if any delete succeeded.
            boolean dbDeleted = false;
            // delete the database file(s)
            if (attachedDbs != null) {
                for (Pair<String, String> p : attachedDbs) {
                    // The delete call comes before the OR so it runs for every entry: with entries
                    // main and aux, aux is still attempted after main returns true.
                    dbDeleted = deleteDatabaseFile(p.second) || dbDeleted;
                }
            } else {
                // The attached databases could not be listed, so just try to delete the main
                // database file.
                dbDeleted = deleteDatabaseFile(dbObj.getPath());
            }
            if (dbDeleted){
                mConfigManager.getSyncConfigEditor().setLastTriggerSyncTime(0L).commit();
                mConfigManager.getSyncConfigEditor().setLastSyncTime(0).commit();
                mSyncManager.synchronise((SyncListener) mTapPointManager);
                Logger.logDetailed("CorruptedDatabase files have been removed partially or completely.");
            }
        }
    }

    /**
     * Deletes the database from the file system. In-memory or blank names are ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean deleteDatabaseFile(String fileName) {
        Logger.logDetailed(fileName);
        // ":memory:" names an in-memory SQLite database with no file, so there is nothing to
        // delete.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
            return false;
        }
        try {
            // Any exception is reported as false, so one failing file does not stop the loop from
            // trying the rest.
            return SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            return false;
        }
    }

}
