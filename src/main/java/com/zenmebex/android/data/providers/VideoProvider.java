/*
 * Serves the videos table of each gathering's database through AbstractProvider.
 * gatherings/#/videos is match code 1 and gatherings/#/videos/# is code 2.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.VideoProvider";
    /**
     * Filled once by the static block when the class loads and shared by all instances; its codes
     * 1 and 2 must agree with AbstractProvider's dispatch.
     */
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "videos";
    }

}
