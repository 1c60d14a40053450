/*
 * Holds one SqliteDatastore for the ble_trigger_store database in a static field shared by the
 * whole process. The static getters create it on first use and return that same instance
 * afterwards. getBleDatastoreWithClasses always builds a new one from the model classes gathered
 * with addModel and replaces the shared instance. The corruption error handler is likewise created
 * once and reused by every datastore built here.
 */
package com.dorromex.trigger.ble.model.dao;

import android.content.Context;
import android.database.DatabaseErrorHandler;

import com.dorromex.persistence.sqlite.DbCorruptedErrorHandler;
import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

public class BleDatastoreFactory {
    public static final String DATABASE_NAME = "ble_trigger_store";

    private static SqliteDatastore mSqliteDatastore;
    private static DbCorruptedErrorHandler mDbCorruptedErrorHandler;
    private List<Class<?>> mModels = new ArrayList<>();

    /**
     * Only the first call that finds no instance uses its classList. Later calls return the
     * existing datastore and ignore their argument.
     */
    public static SqliteDatastore getBleDatastore(
        Context context,
        List<Class<?>> classList) {

        Parameter.isNotNull(context, "Parameter context must not be null");
        if (mSqliteDatastore == null) {
            mSqliteDatastore =
                new SqliteDatastore(
                    context,
                    DATABASE_NAME,
                    classList,
                    getDbErrorHandler(context));
        }
        return mSqliteDatastore;
    }

    /**
     * The handler is built with the context of the first caller, and that one handler is kept for
     * all later datastores.
     */
    private static DatabaseErrorHandler getDbErrorHandler(Context context) {
        return mDbCorruptedErrorHandler != null
            ? mDbCorruptedErrorHandler
            : (mDbCorruptedErrorHandler = new DbCorruptedErrorHandler(context));
    }

    /**
     * Returns this so that calls can be chained. The list belongs to this factory instance and
     * accepts duplicates.
     */
    public BleDatastoreFactory addModel(Class<?> clazz) {
        mModels.add(clazz);
        return this;
    }

    /**
     * Creates a new datastore for the added models and keeps it as the shared instance.
     */
    public SqliteDatastore getBleDatastoreWithClasses(Context context) {
       // Unlike the static getters, this always constructs a new datastore. From then on the
       // static getters hand out this instance, and models added after the call are not part of
       // it.
       Parameter.isNotNull(context, "Parameter context must not be null");
        return mSqliteDatastore =
            new SqliteDatastore(context, DATABASE_NAME , mModels, getDbErrorHandler(context));
    }

    /**
     * Has no model list of its own. Whichever getter runs first decides which construction the
     * shared instance comes from.
     */
    public static SqliteDatastore getBleDatastore(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null");
        if (mSqliteDatastore == null) {
            mSqliteDatastore =
                new SqliteDatastore(context, DATABASE_NAME, getDbErrorHandler(context));
        }
        return mSqliteDatastore;
    }
}
