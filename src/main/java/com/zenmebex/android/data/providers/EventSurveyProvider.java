/*
 * Exposes the events_surveys table of one gathering through content URIs of the form
 * gatherings/<id>/events_surveys, with an optional row id. After each change it also notifies
 * observers of the same gathering's EventProvider URI, so anything watching events hears about
 * survey changes too.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.EventSurveyProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the whole collection and code 2 a single row; # accepts only a numeric
        // segment, so a non-numeric id gives UriMatcher.NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    void notifyChange(int match, Uri uri) {
        super.notifyChange(match, uri);
        // The extra notification runs after the base one and uses the gathering id read back from
        // the changed URI.
        getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
    }

    @Override
    String getPrimaryTableName() {
        return "events_surveys";
    }

}
