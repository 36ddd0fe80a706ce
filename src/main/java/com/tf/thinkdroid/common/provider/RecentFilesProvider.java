/*
 * Content provider over a SQLite table, recentfiles, that holds a short list of recently opened
 * files. An insert first removes any row with the same file path, compared case-insensitively. If
 * none was removed and the table holds exactly ten rows, the row with the lowest _id is dropped,
 * so each path appears once. Queries return rows by descending _id through a fixed projection map.
 * Every change notifies observers of the URI, and successful inserts also call the static
 * listeners. The authority and content URI are both derived from the package name.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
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

import java.util.ArrayList;
import java.util.HashMap;

public class RecentFilesProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;
    private UriMatcher uri_matcher;

    /**
     * Built on the first getContentUri call from whichever Context is passed then, and reused
     * afterwards.
     */
    private static Uri contentUri = null;

    public static interface OnDBUpdateListener {
        public void onDBUpdated();
    }
    /**
     * Static, so it is shared by every provider instance. Listeners run only after a successful
     * insert, never on delete or update.
     */
    private static ArrayList<OnDBUpdateListener> listeners = new ArrayList<OnDBUpdateListener>();
    /**
     * Maps the column names a caller may request to SQL expressions, and name_reverse is a second
     * alias of name. SQLiteQueryBuilder rejects requested columns missing from this map, and uses
     * all entries when the projection is null.
     */
    private static final HashMap<String, String> LIVE_FOLDER_PROJECTION_MAP;

    static {
        LIVE_FOLDER_PROJECTION_MAP = new HashMap<String, String>();
        LIVE_FOLDER_PROJECTION_MAP.put("_id", "_id");
        LIVE_FOLDER_PROJECTION_MAP.put("name", "name AS name");
        LIVE_FOLDER_PROJECTION_MAP.put("name_reverse", "name AS name_reverse");
        LIVE_FOLDER_PROJECTION_MAP.put("file_path", "file_path");
        LIVE_FOLDER_PROJECTION_MAP.put("description", "description");
        LIVE_FOLDER_PROJECTION_MAP.put("file_size", "file_size");
        LIVE_FOLDER_PROJECTION_MAP.put("modify_date", "modify_date");
        LIVE_FOLDER_PROJECTION_MAP.put("icon_package", "icon_package");
        LIVE_FOLDER_PROJECTION_MAP.put("icon_resource", "icon_resource");
        LIVE_FOLDER_PROJECTION_MAP.put("state", "state");
        LIVE_FOLDER_PROJECTION_MAP.put("intent", "intent");
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Code 1 is the whole list and code 2 a single row by numeric id. Only delete accepts code
        // 2.
        uri_matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uri_matcher.addURI(authority, "live_folders/recent_files", 1);
        uri_matcher.addURI(authority, "live_folders/recent_files/#", 2);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Only the list URI can be queried. The single-row form falls through to the exception.
        switch (uri_matcher.match(uri)) {
            case 1:
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables("recentfiles");
                qb.setProjectionMap(LIVE_FOLDER_PROJECTION_MAP);
                // The caller's sortOrder is ignored, so results always come by descending _id.
                Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection,
                        selectionArgs, null, null, "_id DESC");
                // Lets the returned cursor see the notifyChange calls that insert, delete and
                // update make on this URI.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if(uri_matcher.match(uri) != 1) {
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
        }
        ContentValues values;
        if(initialValues != null)
            values = new ContentValues(initialValues);
        else
            values = new ContentValues();
        // Always overwritten with this app's package name, even if the caller supplied one.
        values.put("icon_package", getContext().getPackageName());

        // String.valueOf turns a missing file_path into the text "null", so such an insert removes
        // only rows whose path is that text.
        int count = delete(uri, "file_path=? COLLATE NOCASE", new String[] {String.valueOf(values.getAsString("file_path"))});
        // Trimming runs only when no row was replaced. Example: with ten rows and a new path, the
        // query sorted by descending _id puts the oldest row last, that row is deleted, and the
        // insert brings the count back to ten.
        if(count == 0){
            Cursor c = query(uri, new String[] {"_id"}, null, null, null);
            if(c.getCount() == 10){
                c.moveToLast();
                delete(ContentUris.withAppendedId(uri, c.getLong(c.getColumnIndexOrThrow("_id"))), null, null);
            }
            c.close();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // name is the null-column hack, so an empty ContentValues still produces a row.
        long rowId = db.insert("recentfiles", "name", values);
        if(rowId > 0L) {
            // The returned URI is built on the fixed content URI, while the change notification
            // goes to the URI the caller used.
            Uri uri1 = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            if(listeners.size() != 0) {
                for(int i = 0; i < listeners.size(); i++)
                    listeners.get(i).onDBUpdated();

            }
            return uri1;
        } else {
            // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException here.
            throw new SQLException((new StringBuilder()).append("Failed to insert row into ").append(uri).toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uri_matcher.match(uri)) {
            case 1:
                count = db.delete("recentfiles", selection, selectionArgs);
                break;

            case 2:
                // For .../live_folders/recent_files/5 the segments are live_folders, recent_files
                // and 5, so index 2 is the id. The matcher's # pattern ensures it is numeric.
                String segment = uri.getPathSegments().get(2);
                // The caller's selection is dropped for the single-row form, but selectionArgs are
                // still passed on.
                count = db.delete("recentfiles", (new StringBuilder()).append("_id=").append(segment).toString(), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates accept only the list URI, so a single row must be targeted through the
        // selection.
        if(uri_matcher.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("recentfiles", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Creates the recentfiles schema at version 1. An upgrade drops the table, losing all its
     * rows, and recreates it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE recentfiles (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, file_size LONG, modify_date LONG, file_path TEXT, icon_package TEXT, icon_resource INTEGER, state INTEGER, intent TEXT);");
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS recentfiles");
            onCreate(db);
        }

        public DatabaseHelper(Context context) {
            super(context, "recent.db", null, 1);
        }
    }


    /**
     * Get authority from the application package name
     */
    public static String getAuthority(Context context) {
        // Used both for URI matching in onCreate and for the content URI, which keeps the two
        // consistent. For example, package p gives authority p.recent.
        return context.getApplicationContext().getPackageName() + ".recent";
    }

    public static Uri getContentUri(Context context) {
        // Later calls return the cached value and ignore their Context argument.
        if(contentUri == null)
            contentUri = Uri.parse((new StringBuilder()).append("content://").append(getAuthority(context)).append("/live_folders/recent_files").toString());
        return contentUri;
    }
}
