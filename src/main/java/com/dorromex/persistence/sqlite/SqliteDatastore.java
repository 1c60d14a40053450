package com.dorromex.persistence.sqlite;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.persistence.migration.IMigrator;
import com.dorromex.persistence.migration.IVersionDao;
import com.dorromex.persistence.migration.MigrationRunner;
import com.dorromex.persistence.migration.Migrator;
import com.dorromex.persistence.migration.ModelVersions;
import com.dorromex.persistence.migration.VersionDao;
import com.dorromex.persistence.sqlite.builder.AnnotationProcessor;
import com.dorromex.persistence.sqlite.builder.SqlTable;
import com.dorromex.persistence.sqlite.builder.VersionCalculator;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * SqliteDatastore - class for managing the SQLite datastore, passing model information and creating the database including any 'migrations'
 */
public class SqliteDatastore extends SQLiteOpenHelper {

  static private final String TAG = SqliteDatastore.class.getSimpleName();

  public static final int DATASTORE_ERROR = -1;
  private List<Class<?>> mModels = new ArrayList<Class<?>>();
  private AnnotationProcessor mProcessor;
  private boolean mInitialised;
  /**
   * Runs during field initialisation, before any subclass constructor body, so an override cannot
   * rely on its own subclass fields.
   */
  private IVersionDao mVersionDao = getVersionDao();
  private ConfigManager mConfigManager;

    private static final String VERSION_SHARED_PREFERENCES = "databasePreferences";
    private static final String KEY_VERSION = "dbVersion";
  private static final Object LOCK = new Object();


    /**
     * DEPRECATED: uses the version number stored in the shared preferences; models are added via addModel.
     */

    @Deprecated
    public  SqliteDatastore(  Context context, String databaseName, DatabaseErrorHandler dbErrorHandler){

        // The version comes from shared preferences and defaults to 1 when nothing has been
        // stored. Models are added later through addModel.
        super(context, databaseName, null, getVersionNumber(context), dbErrorHandler);
        mConfigManager = getConfigManager(context);
        mProcessor = getModelProcessor();

    }

    /**
     * Obtain the version number from the shared preferences
     * @param context The app context
     * @return the version number
     */
    private static int getVersionNumber(Context context) {

        // get the shared preferences
        SharedPreferences sharedPref =  context.getSharedPreferences(VERSION_SHARED_PREFERENCES, Context.MODE_PRIVATE);

        // get the version number from the preferences
        return sharedPref.getInt(KEY_VERSION, 1);
    }


    /**
     * Creates the datastore for the given model classes; the version number is calculated from them.
     */
    public SqliteDatastore(  Context context, String databaseName, List<Class<?>> classList, DatabaseErrorHandler dbErrorHandler){

        // Runs before the superclass constructor. It stores the calculated version so the
        // deprecated constructor later reads the same value.
        super(context, databaseName, null, calculateVersionNumber(context, classList), dbErrorHandler);
        mConfigManager = getConfigManager(context);
        mProcessor = getModelProcessor();
        mModels = classList;

    }

    /**
     * Calculates the database version from the model classes and stores it in the shared preferences.
     * @param context The app context
     * @param classList List of model classes
     * @return The calculated version number
     */
    private static int calculateVersionNumber(Context context, List<Class<?>> classList) {

        // calculate the database version number based on the annotations within the SQLite model classes
        int dbVersion = new VersionCalculator().getDatabaseVersion(new AnnotationProcessor().processClasses(classList));


        // save the version number to the shared preferences
        SharedPreferences sharedPref = context.getSharedPreferences(VERSION_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_VERSION, dbVersion);
        // commit() writes synchronously, so the stored version is in place before the helper opens
        // the database.
        editor.commit();

        return dbVersion;
    }

  @Override
  public SQLiteDatabase getReadableDatabase() {
    return super.getReadableDatabase();
  }

  @Override
  public SQLiteDatabase getWritableDatabase() {
    // The static lock serialises opening for writing across all instances. Reads are not locked.
    synchronized (LOCK) {
      return super.getWritableDatabase();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Parameter.isNotNull(db, "db must not be null");

    // Once set, addModel rejects further models.
    mInitialised = true;
    createVersionTable(db);

    // The version table must exist first, because createTablesForModels queries it for each model.
    createModelTablesUpdateVersions(db);
  }

  /**
   * A helper with models makes the tables of the models that have no recorded versions, as the
   * file may have been re-created by a helper without models at the same version.
   */
  @Override
  public void onOpen(SQLiteDatabase db) {
    if (!mModels.isEmpty()) {
      createVersionTable(db);
      createModelTablesUpdateVersions(db);
    }
  }

  private void createModelTablesUpdateVersions(final SQLiteDatabase db) {
    // Create the tables for new models and record their versions.
    for (ModelVersions model : createTablesForModels(db)) {
      mVersionDao.insert(model, db);
    }
  }

  private void createModelTables(final SQLiteDatabase db) {
    // The versions of newly created tables are dropped here. The onUpgrade loop records them as
    // 1/1 and migrates from there.
    createTablesForModels(db);
  }

  private List<ModelVersions> createTablesForModels(final SQLiteDatabase db) {
    List<ModelVersions> versions = new ArrayList<ModelVersions>();
    for (Class<?> clazz : mModels) {
      SqlTable table = mProcessor.processClass(clazz);
      // Only models with no recorded versions get a table and a version entry.
      if (mVersionDao.getModelVersions(db, clazz.getName()) == null) {
        try {
          // A failed CREATE is ignored, so the model's versions are still recorded.
          db.execSQL(table.toCreateStatement());
        } catch (SQLiteException ex) {
          // The table may already exist.
        }
        versions.add(getVersionModel(table));
      }
    }
    return versions;
  }

  private ModelVersions getVersionModel(SqlTable table) {
    return new ModelVersions(table.getName(), table.getVersionInternal(), table.getVersionExternal());
  }

  private void createVersionTable(final SQLiteDatabase db) {
    mVersionDao.createIfNonExistent(db);
  }

  protected IVersionDao getVersionDao() {
    return new VersionDao();
  }

  protected ConfigManager getConfigManager(Context context) {
    return Config.getConfigManager(context);
  }

  protected AnnotationProcessor getModelProcessor() {
    return new AnnotationProcessor();
  }

  protected IMigrator getMigrator(SQLiteDatabase db) {
    return new Migrator(db, mVersionDao, new MigrationRunner());
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {
    Parameter.isNotNull(db, "db must not be null");

    mInitialised = true;
    // First create new tables.
    createVersionTable(db);
    createModelTables(db);

    IMigrator migrator = getMigrator(db);

    // Migrate each model against its stored versions.
    List<SqlTable> processedTables = new ArrayList<SqlTable>();
    for (Class<?> clazz : mModels) {
      SqlTable table = mProcessor.processClass(clazz);
      processedTables.add(table);
      ModelVersions modelVersions = mVersionDao.getModelVersions(db, table.getName());
      if (modelVersions == null) {
        // A model with no stored versions is treated as internal and external version 1.
        modelVersions = new ModelVersions(table.getName(), 1, 1);
        mVersionDao.insert(modelVersions, db);
      }
      migrateModel(migrator, table, modelVersions);
    }

    // Force another resync after an upgrade.
    mConfigManager.getSyncConfigEditor().setLastSyncTime(0).commit();
  }

  private boolean migrateModel(IMigrator migrator, SqlTable table, ModelVersions modelVersions) {
    boolean success = false;

    // Migrate model.
    if (modelVersions != null) {
      success = migrator.migrateModel(modelVersions, table);
    }
    return success;
  }

  /**
   * This empty override stops SQLiteOpenHelper's default, which throws on a version downgrade.
   * Tables are left unchanged.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  @Deprecated
  public void addModel(Class<?> clazz) {
    // Models can be added only before the database is first created or upgraded. With the list
    // constructor this adds to the caller's list.
    if (mInitialised) {
      throw new IllegalStateException("Cannot add models after onCreate or onUpgrade");
    }
    Parameter.isNotNull(clazz, "clazz must not be null");

    mModels.add(clazz);
  }

  public long insert(final ISqliteStorable storable) {
    Parameter.isNotNull(storable, "IStorable must not be null");
    // Returns -1 on failure, the same value SQLiteDatabase.insert uses for a failed row.
    long id = DATASTORE_ERROR;
    try {
      id = this.getWritableDatabase().insert(storable.getTableName(), null, storable.getValues());
    } catch (SQLiteException ex) {
      Log.d(TAG, ex.getMessage());
    }
    return id;
  }

  // If there is a problem executing the batch insert all rows are rolled back.
  public long insert(final List<? extends ISqliteStorable> storables) {
    Parameter.isNotNull(storables, "List of ISqliteStorable objects must not be null");

    // Returns the number of rows inserted, or -1 if any row fails. An empty list returns 0.
    long result = 0;
    SQLiteDatabase writableDb = this.getWritableDatabase();
    writableDb.beginTransaction();
    try {
      for (ISqliteStorable storable : storables) {
        if (writableDb.insert(storable.getTableName(), null, storable.getValues()) < 0) {
          // Leaving the transaction unmarked makes endTransaction roll back every row inserted so
          // far.
          result = -1;
          break;
        }
        result++;
      }
      if (result != -1) {
        writableDb.setTransactionSuccessful();
      }

    } catch (SQLiteException ex) {
      result = DATASTORE_ERROR;
      Log.d(TAG, ex.getMessage());
    } finally {
      // Always ends the transaction. Without setTransactionSuccessful it rolls back.
      writableDb.endTransaction();

    }
    return result;
  }

  public boolean update(final List<? extends ISqliteStorable> storables) {
    boolean success = true;
    Parameter.isNotNull(storables, "List of ISqliteStorable objects must not be null");

    SQLiteDatabase writableDb = this.getWritableDatabase();
    int numberOfTries = 3;
    writableDb.beginTransaction();

    // Only a single attempt is made; the transaction is always ended afterwards.
    if (numberOfTries-- > 0) {
      try {
        try {
          for (ISqliteStorable storable : storables) {
            // Each storable must update exactly one row. Updating 0 rows or several rows fails the
            // whole batch and rolls it back.
            if (writableDb.update(storable.getTableName(), storable.getValues(), storable.getWhereClause(), null) != 1) {
              success = false;
              break;
            }
          }
          if (success) {
            writableDb.setTransactionSuccessful();
          }
        } catch (SQLiteDatabaseLockedException sqliteDatabaseException) {
          success = false;
          Log.d(TAG, "exception", sqliteDatabaseException);
          Log.d(TAG, "Retrying to update rows");
        } catch (Exception exception) {
          success = false;
          Log.d(TAG, "exception", exception);
        }
      } catch (Throwable throwable) {
        // Reported as a failure; the transaction is still ended below and rolls back.
        success = false;
      }
      writableDb.endTransaction();
    }

    return success;
  }

  /**
   * Not wrapped in a transaction or try, so SQLite exceptions reach the caller.
   */
  public int update(String table, ContentValues values, String where, String[] args) {
    Parameter.isNotNullOrEmpty(table, "Parameter table must not be null or empty");
    Parameter.isNotNull(values, "Parameter values must not be null");

    SQLiteDatabase writableDb = this.getWritableDatabase();
    return writableDb.update(table, values, where, args);
  }

  /**
   * Query the 'table' that you've been provided.
   * @param table : the table name to compile the query against.
   * @param columns : A list of which columns to return. Passing null will return all columns.
   * @param whereClause  : A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself). Passing null will return all rows for the given table.
   * @param selectionArgs : You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that they appear in the selection. The values will be bound as Strings.
   * @param groupBy : A filter declaring how to group rows, formatted as an SQL GROUP BY clause (excluding the GROUP BY itself). Passing null will cause the rows to not be grouped.
   * @param having : A filter declare which row groups to include in the cursor, if row grouping is being used, formatted as an SQL HAVING clause (excluding the HAVING itself). Passing null will cause all row groups to be included, and is required when row grouping is not being used.
   * @param orderBy : How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
   * @return A Cursor object, which is positioned before the first entry, or an empty cursor if the query failed.
   */
  public Cursor query(String table, String[] columns, String whereClause, String[] selectionArgs, String groupBy, String having, String orderBy) {
    Parameter.isNotNullOrEmpty(table, "table must not be null or empty");

    Cursor results;
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      results = db.query(table, columns, whereClause, selectionArgs, groupBy, having, orderBy);
    } catch (SQLiteException e) {
      // On SQLiteException callers get an empty cursor, never null.
      results = getEmptyCursor();
    }
    return results;
  }

  /**
   * A stand-alone cursor with no rows: every move returns false, it is both before the first and
   * after the last row, getColumnIndex returns 0 rather than -1, and close does nothing.
   */
  public static Cursor getEmptyCursor() {
    return new Cursor() {
      @Override
      public int getCount() {
        return 0;
      }
      @Override
      public int getPosition() {
        return 0;
      }
      @Override
      public boolean move(int i) {
        return false;
      }
      @Override
      public boolean moveToPosition(int i) {
        return false;
      }
      @Override
      public boolean moveToFirst() {
        return false;
      }
      @Override
      public boolean moveToLast() {
        return false;
      }
      @Override
      public boolean moveToNext() {
        return false;
      }
      @Override
      public boolean moveToPrevious() {
        return false;
      }
      @Override
      public boolean isFirst() {
        return false;
      }
      @Override
      public boolean isLast() {
        return false;
      }
      @Override
      public boolean isBeforeFirst() {
        return true;
      }
      @Override
      public boolean isAfterLast() {
        return true;
      }
      @Override
      public int getColumnIndex(String s) {
        return 0;
      }
      @Override
      public int getColumnIndexOrThrow(String s) throws IllegalArgumentException {
        return 0;
      }
      @Override
      public String getColumnName(int i) {
        return null;
      }
      @Override
      public String[] getColumnNames() {
        return new String[0];
      }
      @Override
      public int getColumnCount() {
        return 0;
      }
      @Override
      public byte[] getBlob(int i) {
        return new byte[0];
      }
      @Override
      public String getString(int i) {
        return null;
      }
      @Override
      public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
      }
      @Override
      public short getShort(int i) {
        return 0;
      }
      @Override
      public int getInt(int i) {
        return 0;
      }
      @Override
      public long getLong(int i) {
        return 0;
      }
      @Override
      public float getFloat(int i) {
        return 0;
      }
      @Override
      public double getDouble(int i) {
        return 0;
      }
      @Override
      public int getType(int i) {
        return 0;
      }
      @Override
      public boolean isNull(int i) {
        return false;
      }
      @Override
      public void deactivate() {
      }
      @Override
      public boolean requery() {
        return false;
      }
      @Override
      public void close() {
      }
      @Override
      public boolean isClosed() {
        return false;
      }
      @Override
      public void registerContentObserver(ContentObserver contentObserver) {
      }
      @Override
      public void unregisterContentObserver(ContentObserver contentObserver) {
      }
      @Override
      public void registerDataSetObserver(DataSetObserver dataSetObserver) {
      }
      @Override
      public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
      }
      @Override
      public void setNotificationUri(ContentResolver contentResolver, Uri uri) {
      }
      @Override
      public Uri getNotificationUri() {
        return null;
      }
      @Override
      public boolean getWantsAllOnMoveCalls() {
        return false;
      }
      @Override
      public void setExtras(Bundle bundle) {
      }
      @Override
      public Bundle getExtras() {
        return null;
      }
      @Override
      public Bundle respond(Bundle bundle) {
        return null;
      }
    };
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    Parameter.isNotNullOrEmpty(table, "table must not be null or empty");

    SQLiteDatabase db = this.getWritableDatabase();
    int deleteSuccess = DATASTORE_ERROR;
    int numberOfTries = 3;
    db.beginTransaction();

    // Retries up to 3 times inside the same transaction and stops at the first success.
    while (numberOfTries-- > 0) {
      try {
        deleteSuccess = db.delete(table, whereClause, whereArgs);
        db.setTransactionSuccessful();

        break;
      } catch (SQLiteDatabaseLockedException sqliteDatabaseException) {
        Log.d(TAG, "exception", sqliteDatabaseException);
        Log.d(TAG, "Retrying to delete row(s)");
      } catch (Exception exception) {
        Log.d(TAG, "exception", exception);
      }
    }

    // If all attempts failed, the transaction is rolled back and DATASTORE_ERROR is returned.
    db.endTransaction();
    return deleteSuccess;
  }
}
