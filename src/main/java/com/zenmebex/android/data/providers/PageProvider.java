/*
 * Serves the pages table of one gathering at gatherings/<id>/pages, plus a single-row form, and
 * adds only URI building to the base provider.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class PageProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.PageProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/pages/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/pages");
    }

    public static Uri getContentUri(long gatheringId, long pageId) {
        // Builds the row form matched by code 2: gathering 7 and page 4 give
        // .../gatherings/7/pages/4.
        return ContentUris.withAppendedId(getContentUri(gatheringId), pageId);
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "pages";
    }

}
