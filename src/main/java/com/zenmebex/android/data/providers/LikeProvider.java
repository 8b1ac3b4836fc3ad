/*
 * Stores likes for one gathering at gatherings/<id>/likes, with a row form for single ids. Inserts
 * are written as SQLite REPLACE, so a row that clashes on a unique key overwrites the old one
 * instead of failing. Deletes pass the caller's selection through addDirtyAtCondition before the
 * base delete runs.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class LikeProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.LikeProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
    }

    public static Uri getContentUri(long gatheringId, long likeId) {
        // Appends the like id as a final segment: gathering 5 and like 9 give
        // .../gatherings/5/likes/9, which matches code 2.
        return ContentUris.withAppendedId(getContentUri(gatheringId), likeId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    long insert(int what, Uri uri, ContentValues values) {
        switch (what) {
        case 1  :
            // replace yields the new row id, or -1 when the write fails; row URIs (code 2) are
            // rejected below.
            return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
        default :
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selectionArgs go through unchanged alongside the rewritten selection.
        return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
    }

    @Override
    String getPrimaryTableName() {
        return "likes";
    }

}
