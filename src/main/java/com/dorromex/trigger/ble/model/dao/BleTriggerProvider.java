/*
 * Exposes the ble_trigger table read-only to other components through a ContentProvider. onCreate
 * derives the authority from the package name and registers two URI forms, the whole table and one
 * row by _id. query maps the URI to a table and selection, fetches the shared datastore from
 * BleDatastoreFactory on first use, and registers the cursor for change notification. Insert,
 * update, delete and getType change nothing and return null, 0 or -1.
 */
package com.dorromex.trigger.ble.model.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.utility.Parameter;

@SuppressWarnings("unused")
public class BleTriggerProvider extends ContentProvider {
    public static final int URI_TYPE_BLE_TRIGGER = 1;
    public static final int URI_TYPE_BLE_TRIGGER_ID = 2;

    private static final String BASE_PATH_BLE_TRIGGER
        = "ble_trigger_table";

    /**
     * Stays Uri.EMPTY until onCreate has run, and is replaced on each onCreate.
     */
    public static Uri sContentUri = Uri.EMPTY;

    private static String sAuthority;
    private SqliteDatastore mDatastore;
    private UriMatcher mUriMatcher;

    @Override
    public boolean onCreate() {
        // Requests whose authority differs from this package-based value match neither pattern,
        // and query then throws.
        sAuthority = getContext().getPackageName() + ".bletriggerprovider";
        sContentUri = Uri.parse("content://" + sAuthority + "/" +
            BASE_PATH_BLE_TRIGGER);

        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(sAuthority, BASE_PATH_BLE_TRIGGER, URI_TYPE_BLE_TRIGGER);
        mUriMatcher.addURI(sAuthority, BASE_PATH_BLE_TRIGGER + "/*", URI_TYPE_BLE_TRIGGER_ID);

        return true;
    }

    /**
     * Deleting is not supported by this provider.
     *
     * @param uri the identifier for the request.
     * @param selection The selection string. Can contain ? characters.
     * @param selectionArgs Arguments to replace ? with in selection string.
     *
     * @return always -1.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Queries the datastore for trigger information in the format described by projection
     * and selection.
     *
     * @param uri The URI pointing to the resource.
     * @param projection An array of strings correlating to which fields to return.
     * @param selection The selection string, compatible with SQL.
     * @param selectionArgs The selection arguments to be replaced in the selection string.
     * @param order The sort order.
     *
     * @return A Cursor object that references the tables returned from the method.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String order)
    {
        Parameter.isNotNull(uri, "Parameter uri must not be null");

        String where = null, table = null;
        String[] args = null;

        switch (mUriMatcher.match(uri)) {
            // The caller's selection and arguments are passed through unchanged against the whole
            // table.
            case URI_TYPE_BLE_TRIGGER:
                // We go straight open the table.
                where = selection;
                args = selectionArgs;
                table = "ble_trigger";
                break;
            case URI_TYPE_BLE_TRIGGER_ID:
                // Look up a single trigger by the database id in the last path segment.
                where = "_id = ?";
                // For example, .../ble_trigger_table/5 has the path segments [ble_trigger_table,
                // 5], so segment 1 is the id "5". Any caller selection is ignored in this case.
                args = new String[] { uri.getPathSegments().get(1) };
                table = "ble_trigger";
                break;
            default:
                // Any other URI shape is rejected before the datastore is touched.
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        // The datastore is obtained lazily from the static factory, so it is the process-wide
        // shared instance unless setDatastore supplied one first.
        if (mDatastore == null) {
            mDatastore = BleDatastoreFactory.getBleDatastore(getContext());
        }
        // Make the query and watch for any changes - also return the table as a Cursor.
        Cursor cursor = mDatastore.query(table, projection, where, args, null, null, order);
        // Observers of this URI are told of changes only when something calls notifyChange for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is written, and 0 rows are reported.
        return 0;
    }

    /**
     * Replaces the datastore that query uses. If set before the first query, the factory is never
     * consulted.
     */
    void setDatastore(SqliteDatastore datastore) {
        mDatastore = datastore;
    }
}
