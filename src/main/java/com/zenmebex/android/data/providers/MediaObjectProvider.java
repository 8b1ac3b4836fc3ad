/*
 * Serves media_objects rows of one gathering and writes them with replace semantics. A single
 * insert goes through the inherited replace and returns a URI only for a positive row id. A bulk
 * insert to the collection URI sends every row through one InsertHelper inside a single
 * transaction, so the rows are committed together or rolled back together.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils.InsertHelper;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.MediaObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
    }

    public static Uri getContentUri(long gatheringId, long mediaObjectId) {
        // Gathering 3 and media object 12 give .../gatherings/3/media_objects/12, the form matched
        // by code 2.
        return ContentUris.withAppendedId(getContentUri(gatheringId), mediaObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        long id = replace(match, uri, values);
        // A non-positive id returns null and no observer is notified.
        if (id > 0) {
            return notifyInserted(match, uri, id);
        } else {
            return null;
        }
    }
    
    @Override
    int bulkInsert(int what, Uri uri, ContentValues[] values) {
        switch (what) {
        case 1  :
            SQLiteDatabase db = getDatabase(getGatheringId(uri));
            InsertHelper helper = new InsertHelper(db, getPrimaryTableName());
            // One transaction for all rows means one commit instead of one per row, and a throw
            // part way rolls back the rows already written.
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    helper.replace(value);
                }
                // Reached only when no replace threw; without it endTransaction rolls everything
                // back.
                db.setTransactionSuccessful();
                // Returns the input count, not the rows written, even for rows whose replace
                // returned -1; an empty array gives 0.
                return values.length;
            } finally {
                // Runs on both return and throw: commits if marked successful, else rolls back,
                // then the helper is closed.
                db.endTransaction();
                helper.close();
            }
        default :
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "media_objects";
    }

}
