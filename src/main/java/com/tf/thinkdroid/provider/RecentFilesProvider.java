/*
 * Content provider that keeps a recent-files list in the recentfiles table of recent.db. It
 * accepts two URI shapes: the collection live_folders/recent_files and a single row with a numeric
 * id. Insert keeps one row per file path and caps the list at ten, reusing this provider's own
 * delete and query: it first deletes any row with the same path, and if none was deleted and ten
 * exist, it deletes the lowest-id row. Query always sorts by _id descending and maps columns
 * through the live-folder projection map. Every write notifies the given URI, which query
 * registers on its cursors, so open cursors see changes.
 */
package com.tf.thinkdroid.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * Keeps the list of recently opened files and exposes it as a live folder.
 */
public class RecentFilesProvider extends ContentProvider {

    /**
     * Adds no members; it is used only for the _ID column name from BaseColumns.
     */
    public static class RecentFile implements BaseColumns {

    }

    /**
     * Maps requested column names to SQL expressions for SQLiteQueryBuilder. name_reverse is a
     * second alias of name, and file_path has no entry.
     */
    private static final HashMap<String, String> LIVE_FOLDER_PROJECTION_MAP;

    /**
     * Built once from the first context passed in, then returned for every later call.
     */
    private static Uri contentUri = null;

    static {
        LIVE_FOLDER_PROJECTION_MAP = new HashMap<String, String>();
        LIVE_FOLDER_PROJECTION_MAP.put("_id", "_id");
        LIVE_FOLDER_PROJECTION_MAP.put("name", "name AS name");
        LIVE_FOLDER_PROJECTION_MAP.put("name_reverse", "name AS name_reverse");
        LIVE_FOLDER_PROJECTION_MAP.put("description", "description");
        LIVE_FOLDER_PROJECTION_MAP.put("icon_package", "icon_package");
        LIVE_FOLDER_PROJECTION_MAP.put("icon_resource", "icon_resource");
        LIVE_FOLDER_PROJECTION_MAP.put("intent", "intent");
    }

    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".recent";
    }

    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(context) + "/live_folders/recent_files");
        }

        return contentUri;
    }

    private SQLiteOpenHelper dbHelper;
    private UriMatcher uriMatcher;

    /**
     * Initializes the content provider when it is created.
     */
    @Override
    public boolean onCreate() {
        // Creates a new helper object. Note that the database itself isn't opened until
        // something tries to access it, and it's only created if it doesn't already exist.
        dbHelper = new DatabaseHelper(getContext());

        // Code 1 is the whole list and code 2 is a path ending in a numeric row id; anything else
        // is NO_MATCH, which each method rejects.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, "live_folders/recent_files", 1);
        uriMatcher.addURI(authority, "live_folders/recent_files/#", 2);
        return true;
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("recentfiles", whereClause, whereArgs);
                break;
            // For code 2 the id is concatenated into the where clause, and the caller's
            // whereClause is not used.
            case 2:
                // The third path segment is the row id
                count = db.delete("recentfiles", "_id=" + uri.getPathSegments().get(2), whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification goes out on the given URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds a file to the recent list, replacing an existing entry for the same path and dropping the
     * oldest entry when the list is full.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Check for the incoming URI
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values = null;

        // If the incoming values map is not null, uses it for the new values.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }

        // Overwrites any icon_package the caller passed with this app's package.
        values.put("icon_package", getContext().getPackageName());

        String selection = "file_path=?";
        // String.valueOf turns a missing file_path into the string "null", which then becomes the
        // match value.
        String[] selectionArgs = new String[] { String.valueOf(values.getAsString("file_path")) };

        // Remove an existing entry for the same file
        int deleted = delete(uri, selection, selectionArgs);
        // The size cap is checked only when no row was replaced, because a replacement leaves the
        // count unchanged. With exactly ten rows, the last row of the _id-descending query has the
        // lowest id, so for ids 1 to 10, row 1 is removed before the insert.
        if (deleted == 0) {
            // Remove the oldest item when the list is full
            Cursor cursor = query(uri, new String[] { RecentFile._ID }, null, null, null);

            int numberOfItems = 10;
            if (cursor.getCount() == numberOfItems) {
                cursor.moveToLast();
                int idColumn = cursor.getColumnIndexOrThrow(RecentFile._ID);
                // Appending the id to the collection URI gives a code 2 URI, so delete removes
                // only that row.
                Uri eldest = ContentUris.withAppendedId(uri, cursor.getLong(idColumn));
                delete(eldest, null, null);
            }
            cursor.close();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert("recentfiles", "name", values);
        if (rowId > 0) {
            // The returned URI is built from getContentUri rather than the incoming uri. A rowId
            // of -1 means the insert failed and falls through to the SQLException.
            Uri recentFileUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);

            getContext().getContentResolver().notifyChange(uri, null);
            return recentFileUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Returns the recent files, newest first.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Check the incoming URI.  If this was something we don't know about, throws an exception.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("recentfiles");
        qb.setProjectionMap(LIVE_FOLDER_PROJECTION_MAP);

        // Makes the query.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The sortOrder argument is ignored; rows always come back newest id first.
        Cursor c = qb.query(db, // The database to query
                projection, // The columns to return from the query
                selection, // The columns for the where clause
                selectionArgs, // The values for the where clause
                null, // don't group the rows
                null, // don't filter by row groups
                RecentFile._ID + " DESC" // sort order
        );

        // Registering the URI lets this cursor see the notifyChange calls that delete, insert and
        // update make on the same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        // Only the whole-list URI is accepted; a single-row URI is rejected, so callers narrow the
        // update with whereClause.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("recentfiles", values, whereClause, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Database file recent.db at schema version 1; raising that version makes onUpgrade
            // run.
            super(context, "recent.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE recentfiles (_id INTEGER PRIMARY KEY, " + "name TEXT, description TEXT, file_path TEXT, " + "icon_package TEXT, "
                    + "icon_resource INTEGER, " + "intent TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops and recreates the table, so every stored recent entry is lost.
            db.execSQL("DROP TABLE IF EXISTS recentfiles");
            onCreate(db);
        }
    }
}
