/*
 * Serves one table per provider from a SQLCipher database kept for each gathering, addressed by
 * URIs of the form gatherings/<id>/<table> with an optional row id at the end. Query, insert,
 * bulkInsert, update and delete each match the URI with the subclass's UriMatcher. Each reads the
 * gathering id from the second path segment and runs on getPrimaryTableName() in that gathering's
 * database, which is opened once and cached in a static map. Match code 1 addresses the whole
 * table and code 2 one row, whose _id is added to the selection. A change that touches at least
 * one row calls notifyChange, so cursors registered on the URI are told to requery.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zenmebex.android.R;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProvider extends ContentProvider {
    // Each gathering's database file is opened once and shared by all providers of the process.
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

    /**
     * Each entry is the text that follows CREATE TABLE IF NOT EXISTS, so a table that already
     * exists is left as it is. The UNIQUE (entity_id, kind) on likes allows at most one row per
     * liked object and kind.
     */
    private static final String[] SCHEMA = {
        "events (_id INTEGER PRIMARY KEY, name TEXT)",
        "videos (_id INTEGER PRIMARY KEY, name TEXT)",
        "pages (_id INTEGER PRIMARY KEY, name TEXT)",
        "media_objects (_id INTEGER PRIMARY KEY, name TEXT)",
        "meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, name TEXT)",
        "events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT)",
        "events_tracks (_id INTEGER PRIMARY KEY, event_id INTEGER, track_id INTEGER)",
        "videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, term_id INTEGER)",
        "tracks (_id INTEGER PRIMARY KEY, track_id INTEGER, name TEXT, position INTEGER, color TEXT)",
        "social_objects (_id INTEGER PRIMARY KEY, kind TEXT, name TEXT)",
        "likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, "
            + "removed_at INTEGER, dirty_at INTEGER, UNIQUE (entity_id, kind))",
    };

    /**
     * Must map the collection URI to 1 and a row URI to 2, because every dispatch below treats any
     * other code as unsupported.
     */
    abstract UriMatcher getUriMatcher();

    /**
     * Every query, insert, update and delete runs on this table, and getType uses its name as the
     * MIME subtype.
     */
    abstract String getPrimaryTableName();

    @Override
    public boolean onCreate() {
        // SQLCipher's native libraries must be loaded before any database is opened; returning
        // true tells Android the provider started.
        SQLiteDatabase.loadLibs(getContext());
        return true;
    }

    ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    long getGatheringId(Uri uri) {
        // The number after "gatherings/", e.g. 5 in ".../gatherings/5/pages".
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    /**
     * Gathering 5 maps to gathering_5.db in the app's database directory, and the file's full path
     * is the cache key. The lock on DATABASES is held across opening and schema creation, so
     * callers arriving at the same time wait and each file is set up only once.
     */
    SQLiteDatabase getDatabase(long gatheringId) {
        File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
        synchronized (DATABASES) {
            SQLiteDatabase db = DATABASES.get(file.getPath());
            if (db == null) {
                // Opening the file needs its parent folder, so the database directory is created
                // if it is absent.
                file.getParentFile().mkdirs();
                db = SQLiteDatabase.openOrCreateDatabase(file,
                    getContext().getString(R.string.database_password), null);
                for (String table : SCHEMA) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
                }
                DATABASES.put(file.getPath(), db);
            }
            return db;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = getUriMatcher().match(uri);
        // This is worked out before the database is opened, so an unmatched URI throws
        // IllegalArgumentException without creating a database file.
        String where = getSelection(match, uri, selection);
        Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection, where,
            getSelectionArgs(match, uri, selectionArgs), null, null, sortOrder);
        // Registers the cursor on the request URI, so a later notifyChange for it tells the
        // cursor's observers to requery.
        cursor.setNotificationUri(getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        long id = insert(match, uri, values);
        // SQLiteDatabase.insert reports a failure as -1. Only a positive id is announced and
        // returned as a row URI, and otherwise the caller gets null, which the tests expect for an
        // unknown column.
        if (id > 0) {
            return notifyInserted(match, uri, id);
        } else {
            return null;
        }
    }

    /**
     * Only the collection URI (code 1) accepts inserts, so posting to a row URI throws
     * IllegalArgumentException; returns the new row id, or -1 on failure.
     */
    long insert(int what, Uri uri, ContentValues values) {
        switch (what) {
        case 1  :
            return getDatabase(getGatheringId(uri)).insert(getPrimaryTableName(), null, values);
        default :
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    /**
     * SQL REPLACE deletes any row that clashes on the primary key or a unique constraint before
     * inserting. For example, adding _id 1 twice leaves one row holding the second values.
     */
    long replace(int what, Uri uri, ContentValues values) {
        switch (what) {
        case 1  :
            return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
        default :
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    /**
     * Notifies first, then builds the returned URI; for example, id 3 on .../gatherings/1/events
     * gives .../gatherings/1/events/3.
     */
    Uri notifyInserted(int match, Uri uri, long id) {
        notifyChange(match, uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Subclasses can override this to notify further URIs, and the tests expect some providers to
     * notify a parent collection as well.
     */
    void notifyChange(int match, Uri uri) {
        getContentResolver().notifyChange(uri, null);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // One notification is sent for the whole batch, and none if no row was added.
        int match = getUriMatcher().match(uri);
        int count = bulkInsert(match, uri, values);
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    /**
     * Rows are inserted one at a time with no transaction, and rows that fail with -1 are skipped.
     * For example, three values whose second fails give a count of 2. An empty array returns 0
     * without checking the URI.
     */
    int bulkInsert(int what, Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues value : values) {
            if (insert(what, uri, value) > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        String where = getSelection(match, uri, selection);
        // For code 2 the caller's selection is narrowed to the row named in the URI; a count of
        // zero sends no notification.
        int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values, where,
            getSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = getUriMatcher().match(uri);
        String where = getSelection(match, uri, selection);
        // On the collection URI with a null selection, this removes every row of the table.
        int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(), where,
            getSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match, uri);
        }
        return count;
    }

    String addDirtyAtCondition(String selection) {
        // Rows with a non-null dirty_at are excluded. concatenateWhere gives (selection) AND
        // (dirty_at IS NULL), or just the condition when the selection is empty.
        return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
    }

    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
        case 1  :
            // Gives, for example, vnd.android.cursor.dir/events for the collection and
            // vnd.android.cursor.item/events for one row.
            return ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + getPrimaryTableName();
        case 2  :
            return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + getPrimaryTableName();
        default :
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    private String getSelection(int match, Uri uri, String selection) {
        // Code 1 is the whole table and code 2 the row whose _id is the URI's last segment.
        switch (match) {
        case 1  :
            return selection;
        case 2  :
            // The row id is bound as an argument rather than written into the SQL. For example,
            // name = ? on row 4 becomes (name = ?) AND (_id = ?) with args [x, 4].
            return DatabaseUtils.concatenateWhere(selection, "_id = ?");
        default :
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    private String[] getSelectionArgs(int match, Uri uri, String[] selectionArgs) {
        if (match == 2) {
            // The id is appended after the caller's arguments, in the same order as _id = ? in the
            // selection; a null selectionArgs gives just the id.
            return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()});
        }
        return selectionArgs;
    }

}
