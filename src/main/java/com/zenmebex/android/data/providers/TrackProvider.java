/*
 * Serves the tracks table of one gathering at gatherings/<id>/tracks with a single-row form, and
 * Columns gives table-qualified column names for queries that join tracks with other tables.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
    public static String AUTHORITY = "com.jefferies.gd.events.TrackProvider";
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);
        URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
    }

    public static Uri getContentUri(long gatheringId) {
        return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
    }

    @Override
    UriMatcher getUriMatcher() {
        return URI_MATCHER;
    }

    @Override
    String getPrimaryTableName() {
        return "tracks";
    }

    public static interface Columns extends BaseColumns {
        /**
         * The tracks. prefix keeps names unambiguous when a joined table has columns of the same
         * name; this _ID hides the unqualified BaseColumns._ID inside this interface.
         */
        public static final String _ID = "tracks._id";
        public static final String TRACK_ID = "tracks.track_id";
        public static final String NAME = "tracks.name";
        public static final String POSITION = "tracks.position";
        public static final String COLOR = "tracks.color";
    }

}
