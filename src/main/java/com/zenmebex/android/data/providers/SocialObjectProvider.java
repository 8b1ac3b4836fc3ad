/*
 * Stores social_objects rows for one gathering with replace semantics: single inserts go through
 * the inherited replace, and bulk inserts run in one transaction through an InsertHelper. Columns
 * holds SQL fragments a query can put in its column list to add a liked column, either computed
 * from the likes table or fixed at zero.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils.InsertHelper;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.SocialObjectProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
    }

    public static Uri getContentUri(long gatheringId, long socialObjectId) {
        return ContentUris.withAppendedId(getContentUri(gatheringId), socialObjectId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = getUriMatcher().match(uri);
        // The match code picks the target in the base replace; only a positive id leads to a
        // notification and a returned URI.
        long id = replace(match, uri, values);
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
            // All rows share one transaction, so a throw part way rolls back the rows already
            // written.
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    helper.replace(value);
                }
                db.setTransactionSuccessful();
                // The count is values.length even when a replace returned -1; an empty array gives
                // 0.
                return values.length;
            } finally {
                // Commits only if setTransactionSuccessful ran, else rolls back; the helper is
                // closed either way.
                db.endTransaction();
                helper.close();
            }
        default :
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    String getPrimaryTableName() {
        return "social_objects";
    }

    public static interface Columns extends BaseColumns {
        /**
         * Correlated subquery: yields the object's id when a like that is not removed has the same
         * entity_id and kind, and NULL otherwise. The outer query must read from social_objects so
         * that social_objects._id and kind resolve.
         */
        static final String LIKED =
            "(SELECT entity_id FROM likes " +
            "WHERE likes.removed_at IS NULL " +
            "AND likes.entity_id = social_objects._id " +
            "AND likes.kind = social_objects.kind LIMIT 1) " +
            "AS liked";
        /**
         * A constant 0 for queries that skip the subquery; LIKED gives NULL, not 0, for unliked
         * rows, so a reader must treat both as not liked.
         */
        static final String NOT_LIKED = "0 AS liked";
    }

}
