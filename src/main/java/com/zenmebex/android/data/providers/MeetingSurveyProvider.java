/*
 * Serves the meetings_surveys table of one gathering at gatherings/<id>/meetings_surveys, with a
 * row form. Unlike EventSurveyProvider it overrides no change notification, so only the base
 * behaviour applies.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class MeetingSurveyProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.MeetingSurveyProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // # matches digits only, so gatherings/abc/meetings_surveys gets UriMatcher.NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/meetings_surveys");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "meetings_surveys";
    }

}
