/*
 * Checks the SQLite store that BleDatastoreFactory builds from the annotated trigger models. It
 * covers each table's columns, the per-model versions in meta_model_versions, the create statement
 * from AnnotationProcessor, and what opening does to an older or broken file. The upgrade tests
 * write an old-shaped database by hand under the store's file name, so the store's own opening
 * meets it. The other tests sync triggers from the stub server and read them through the package's
 * trigger content provider, including after the file has been corrupted.
 */
package com.dorromex.persistence;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorromex.config.Config;
import com.dorromex.persistence.sqlite.DbCorruptedErrorHandler;
import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.persistence.sqlite.builder.AnnotationProcessor;
import com.dorromex.persistence.sqlite.builder.SqlTable;
import com.dorromex.tappoint.internal.component.BeaconTrigger;
import com.dorromex.tappoint.trigger.Triggers;
import com.dorromex.testing.SdkTestSupport;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BeaconNetwork;
import com.dorromex.trigger.ble.model.BleTriggerDatastoreQueryHelper;
import com.dorromex.trigger.ble.model.BeaconProximityEvent;
import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.model.dao.BleDatastoreFactory;
import com.dorromex.trigger.ble.model.dao.BleTriggerDaoImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The trigger database ble_trigger_store as the BLE trigger component builds it from the annotated models.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerDatabaseTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
    }

    /**
     * The writable database is opened only after any tables a test wrote by hand, so the store
     * sees that file as it opens.
     */
    private static SQLiteDatabase openStore() {
        return new BleDatastoreFactory().addModel(BeaconTrigger.class).addModel(BleTriggerEvent.class)
                .addModel(BeaconProximityEvent.class).addModel(BeaconNetwork.class)
                .getBleDatastoreWithClasses(application()).getWritableDatabase();
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return columns;
    }

    /**
     * Returns -1 when the model has no row, so a missing entry cannot be mistaken for any stored
     * version.
     */
    private static int storedInternalVersion(SQLiteDatabase db, Class<?> model) {
        try (Cursor cursor = db.rawQuery("SELECT internal_version FROM meta_model_versions WHERE model_name = ?",
                new String[]{model.getName()})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void theStoreHoldsATableForEachModelAndTheirVersions() {
        SQLiteDatabase db = openStore();

        // Column counts fix the schema of each table, so any change to the annotations must be
        // matched here.
        assertEquals(19, columns(db, "ble_trigger").size());
        assertTrue(columns(db, "ble_trigger").contains("app_specific_json"));
        assertEquals(3, columns(db, "ble_trigger_event").size());
        assertEquals(8, columns(db, "beacon_proximity_event").size());
        assertEquals(5, columns(db, "beacon_network").size());
        assertEquals(4, storedInternalVersion(db, BeaconTrigger.class));
        assertEquals(2, storedInternalVersion(db, BeaconProximityEvent.class));
    }

    @Test
    public void theCreateStatementFollowsTheAnnotations() {
        SqlTable table = new AnnotationProcessor().processClass(BleTriggerEvent.class);

        // The exact text also fixes the column order, with the _id primary key first.
        assertEquals("CREATE TABLE ble_trigger_event (_id INTEGER PRIMARY KEY NOT NULL, trigger_server_id TEXT NOT NULL,"
                + " event_timestamp TEXT NOT NULL)", table.toCreateStatement());
        // The trigger table ends with a table-level UNIQUE on server_id, placed after its last
        // column.
        assertTrue(new AnnotationProcessor().processClass(BeaconTrigger.class).toCreateStatement()
                .endsWith("app_specific_json TEXT NOT NULL, UNIQUE(server_id))"));
    }

    @Test
    public void aStoreAtAnOlderModelVersionIsUpgraded() {
        // This is the same file the store opens, so the store finds these old tables.
        SQLiteDatabase old = application().openOrCreateDatabase(BleDatastoreFactory.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE meta_model_versions(model_name TEXT NOT NULL UNIQUE, internal_version INTEGER NOT"
                + " NULL, external_version INTEGER NOT NULL)");
        // Only the four old columns exist here. The upgrade must add address, instance, namespace
        // and type while keeping the row.
        old.execSQL("CREATE TABLE beacon_proximity_event (uuid TEXT NOT NULL, major INTEGER NOT NULL, minor INTEGER"
                + " NOT NULL, time_last_seen INTEGER NOT NULL)");
        old.execSQL("INSERT INTO beacon_proximity_event VALUES ('u', 1, 2, 3)");
        old.execSQL("INSERT INTO meta_model_versions VALUES ('" + BeaconProximityEvent.class.getName() + "', 1, 1)");
        // The file's SQLite user_version is set to 1. The per-model versions are kept separately
        // in meta_model_versions.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = openStore();

        assertTrue(columns(db, "beacon_proximity_event").containsAll(List.of("address", "instance", "namespace", "type")));
        // The model's stored version moves from 1 to 2, and the single row survives the upgrade.
        assertEquals(2, storedInternalVersion(db, BeaconProximityEvent.class));
        try (Cursor cursor = db.rawQuery("SELECT * FROM beacon_proximity_event", null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void aFailedMigrationRecreatesTheTable() {
        SQLiteDatabase old = application().openOrCreateDatabase(BleDatastoreFactory.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE meta_model_versions(model_name TEXT NOT NULL UNIQUE, internal_version INTEGER NOT"
                + " NULL, external_version INTEGER NOT NULL)");
        // Version 2 of the trigger table: the 2-to-3 step drops a column "enabled" that this table lacks.
        old.execSQL("CREATE TABLE ble_trigger (_id INTEGER PRIMARY KEY NOT NULL, major INTEGER, minor INTEGER,"
                + " server_id TEXT, trigger_start_date TEXT, trigger_end_date TEXT, rate_control_id TEXT)");
        // One row, to show that the rebuilt table starts empty.
        old.execSQL("INSERT INTO ble_trigger (major, minor, server_id) VALUES (1, 2, 'old')");
        old.execSQL("INSERT INTO meta_model_versions VALUES ('" + BeaconTrigger.class.getName() + "', 2, 1)");
        old.setVersion(1);
        old.close();

        // Opening runs the failing step. The test expects the table rebuilt with all its columns
        // and the old row gone.
        SQLiteDatabase db = openStore();

        assertEquals(19, columns(db, "ble_trigger").size());
        try (Cursor cursor = db.rawQuery("SELECT * FROM ble_trigger", null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void theProviderAnswersTriggerQueries() throws Exception {
        // The sync fills the store from the stub server. The provider is reached through a content
        // authority built from the package name.
        StubServer server = SdkTestSupport.server();
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();

        Uri table = Uri.parse("content://" + application().getPackageName() + ".bletriggerprovider/ble_trigger_table");
        try (Cursor all = application().getContentResolver().query(table, null, null, null, null)) {
            // The sync yields two triggers. The _id of the first is appended to the URI to ask for
            // that row alone.
            assertEquals(2, all.getCount());
            all.moveToFirst();
            int id = all.getInt(all.getColumnIndexOrThrow("_id"));
            try (Cursor one = application().getContentResolver().query(Uri.withAppendedPath(table, String.valueOf(id)),
                    null, null, null, null)) {
                assertEquals(1, one.getCount());
            }
        }
        assertFalse(server.getReceived().isEmpty());
    }

    @Test
    public void failedQueriesAndUpdatesAreReportedAsFailures() throws Exception {
        SdkTestSupport.server();
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();

        Uri table = Uri.parse("content://" + application().getPackageName() + ".bletriggerprovider/ble_trigger_table");
        // An unknown column makes the query fail. The provider still returns a cursor, empty and
        // already past its end.
        try (Cursor failed = application().getContentResolver().query(table, new String[]{"no_such_column"}, null,
                null, null)) {
            assertFalse(failed.moveToFirst());
            assertTrue(failed.isAfterLast());
        }

        SqliteDatastore datastore = BleDatastoreFactory.getBleDatastore(application());
        List<AbstractBleTrigger> triggers = new BleTriggerDaoImpl(datastore, new BleTriggerDatastoreQueryHelper())
                .selectAllTriggers();
        // A null uuid on the second trigger makes the batch update fail, which update reports by
        // returning false.
        triggers.get(1).setUuid(null);
        assertFalse(datastore.update(triggers));
    }

    @Test
    public void aCorruptedStoreFirstOpenedByTheProviderComesBackWithItsTables() throws Exception {
        StubServer server = SdkTestSupport.server();
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        // The store is closed before its file is overwritten with 4200 bytes of text (7 characters
        // repeated 600 times), so no SQLite header remains.
        BleDatastoreFactory.getBleDatastore(application()).close();
        Files.write(application().getDatabasePath(BleDatastoreFactory.DATABASE_NAME).toPath(),
                "garbage".repeat(600).getBytes());
        SdkTestSupport.restartProcess();

        Uri table = Uri.parse("content://" + application().getPackageName() + ".bletriggerprovider/ble_trigger_table");
        // After the restart, the provider is the first to open the damaged file, and its cursor is
        // closed unread.
        application().getContentResolver().query(table, null, null, null, null).close();
        // Monitoring starts a new sync. The second triggers request must ask for everything since
        // time 0.
        Triggers.getTriggersManager(application()).startMonitoring();

        await("the triggers stored again", () -> {
            try (Cursor all = application().getContentResolver().query(table, null, null, null, null)) {
                return all.getCount() == 2;
            }
        });
        assertEquals("updated_after=0", server.getReceived("/api/reward/v1/triggers.json").get(1).query);
    }

    @Test
    public void aCorruptedStoreIsDeletedAndSyncedAgain() throws Exception {
        StubServer server = SdkTestSupport.server();
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        File file = application().getDatabasePath(BleDatastoreFactory.DATABASE_NAME);
        // The handler is given a closed database for this file. It must delete the file, reset the
        // last sync time to 0 and start a full sync, which is the second triggers request.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.close();

        new DbCorruptedErrorHandler(application()).onCorruption(db);

        assertFalse(file.exists());
        assertEquals(0, Config.getConfigManager(application()).getSyncConfig().getLastSyncTime());
        await("the new sync", () -> server.getReceived("/api/reward/v1/triggers.json").size() == 2);
        assertEquals("updated_after=0", server.getReceived("/api/reward/v1/triggers.json").get(1).query);
    }
}
