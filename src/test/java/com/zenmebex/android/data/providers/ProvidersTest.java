/*
 * Drives each table provider through the application's ContentResolver, checking rows, match codes
 * and change notifications. assertRows adds, updates and deletes through row URIs and counts the
 * notifications recorded by the shadow resolver. assertLinks does the same for link tables, which
 * accept only their collection URI and must notify a parent URI. The other tests cover replacing
 * inserts for likes and media objects, the liked flag on social objects, and ordering tracks by
 * position. They also check separate data per gathering and the refusal of URIs a provider does
 * not match.
 */
package com.zenmebex.android.data.providers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Each value is stored as its string form, so 7 becomes "7" and INTEGER columns convert it
     * back by type affinity; null stays null.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
        }
        return values;
    }

    /**
     * Reads one column from every row and throws IllegalArgumentException if the cursor lacks that
     * column.
     */
    private List<String> column(Uri uri, String[] projection, String column, String sortOrder) {
        List<String> result = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, projection, null, null, sortOrder)) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return result;
    }

    private List<String> names(Uri uri) {
        return column(uri, null, "name", "_id");
    }

    /**
     * Counts notifications for exactly this URI, compared by equality, so notifications for a
     * child or parent URI are not included.
     */
    private int notifications(Uri uri) {
        List<Uri> uris = new ArrayList<>();
        shadowOf(resolver).getNotifiedUris().forEach(notified -> uris.add(notified.uri));
        return Collections.frequency(uris, uri);
    }

    /** Adds two rows, changes and removes the first by its row URI, and lists what is left. */
    private void assertRows(Uri rows) {
        Uri first = resolver.insert(rows, values("name", "a"));
        resolver.insert(rows, values("name", "b"));
        assertEquals(1, resolver.update(first, values("name", "c"), null, null));
        assertEquals(asList("c"), names(first));
        // c comes before b because the update keeps a's row id and the list is ordered by _id.
        assertEquals(asList("c", "b"), names(rows));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(asList("b"), names(rows));
        // The two inserts notify rows, while the update and delete go through first and notify it.
        assertEquals(2, notifications(rows));
        assertEquals(2, notifications(first));
    }

    /** Link tables take their collection URI only, and each change notifies the watched URI. */
    private void assertLinks(Uri links, String column, Uri watched) {
        resolver.insert(links, values(column, 1));
        resolver.insert(links, values(column, 2));
        // Link tables are changed by a selection on the collection URI, because their row URIs are
        // refused.
        assertEquals(1, resolver.update(links, values(column, 3), column + " = ?", new String[] {"1"}));
        assertEquals(1, resolver.delete(links, column + " = ?", new String[] {"2"}));
        assertEquals(asList("3"), column(links, null, column, null));
        // Four notifications of the parent: two inserts, one update and one delete.
        assertEquals(4, notifications(watched));
        assertThrows(IllegalArgumentException.class,
            () -> resolver.delete(ContentUris.withAppendedId(links, 1), null, null));
    }

    @Test
    public void events() {
        assertRows(EventProvider.getContentUri(1));
    }

    @Test
    public void eventSurveysNotifyEvents() {
        assertRows(EventSurveyProvider.getContentUri(1));
        // EventSurveyProvider is expected to pass each of the four changes in assertRows on to the
        // events collection.
        assertEquals(4, notifications(EventProvider.getContentUri(1)));
    }

    @Test
    public void eventTracksNotifyEvents() {
        assertLinks(EventTrackProvider.getContentUri(1), "track_id", EventProvider.getContentUri(1));
    }

    @Test
    public void likes() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("entity_id", 7, "kind", "video", "dirty_at", 5));
        resolver.insert(likes, values("entity_id", 7, "kind", "video", "dirty_at", 6));
        resolver.insert(likes, values("entity_id", 8, "kind", "video"));
        // The second insert for entity 7 and kind video is expected to replace the first, so one
        // row remains with dirty_at 6, and entity 8 has none.
        assertEquals(asList("6", null), column(likes, null, "dirty_at", "entity_id"));
        assertThrows(IllegalArgumentException.class,
            () -> resolver.insert(LikeProvider.getContentUri(1, 1), values("entity_id", 9)));
        // The dirty like stays until it is synced.
        assertEquals(1, resolver.delete(likes, null, null));
        assertEquals(asList("7"), column(likes, null, "entity_id", null));
    }

    @Test
    public void mediaObjects() {
        Uri media = MediaObjectProvider.getContentUri(1);
        resolver.insert(media, values("_id", 1, "name", "a"));
        // Adding an existing _id is expected to replace that row and return the same row URI.
        assertEquals(MediaObjectProvider.getContentUri(1, 1), resolver.insert(media, values("_id", 1, "name", "b")));
        // An unknown column makes the insert fail, which the provider reports as null.
        assertNull(resolver.insert(media, values("size", 1)));
        assertEquals(2, resolver.bulkInsert(media, new ContentValues[] {values("name", "c"), values("name", "d")}));
        // A batch containing a bad row throws, and the next check shows that e, the valid row
        // before it, was not kept.
        assertThrows(IllegalArgumentException.class,
            () -> resolver.bulkInsert(media, new ContentValues[] {values("name", "e"), values("size", 1)}));
        assertEquals(asList("b", "c", "d"), names(media));
        assertThrows(IllegalArgumentException.class,
            () -> resolver.bulkInsert(MediaObjectProvider.getContentUri(1, 1), new ContentValues[0]));
    }

    @Test
    public void meetingSurveys() {
        assertRows(MeetingSurveyProvider.getContentUri(1));
    }

    @Test
    public void pages() {
        assertRows(PageProvider.getContentUri(1));
        // b was the second row added by assertRows, so it holds _id 2.
        assertEquals(asList("b"), names(PageProvider.getContentUri(1, 2)));
    }

    @Test
    public void socialObjectsTellWhichAreLiked() {
        Uri objects = SocialObjectProvider.getContentUri(1);
        resolver.bulkInsert(objects, new ContentValues[] {
            values("_id", 1, "kind", "post"), values("_id", 2, "kind", "post"), values("_id", 3, "kind", "post")});
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 1, "kind", "post"));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 2, "kind", "post", "removed_at", 4));
        resolver.insert(LikeProvider.getContentUri(1), values("entity_id", 3, "kind", "photo"));
        String[] liked = {SocialObjectProvider.Columns._ID, SocialObjectProvider.Columns.LIKED};
        // Only object 1 has a like that is current and of the same kind: object 2's like has
        // removed_at set, and object 3's like has another kind.
        assertEquals(asList("1", null, null), column(objects, liked, "liked", "_id"));
        String[] notLiked = {SocialObjectProvider.Columns._ID, SocialObjectProvider.Columns.NOT_LIKED};
        // NOT_LIKED is expected to yield 0 for every row, under the same column name, liked.
        assertEquals(asList("0", "0", "0"), column(objects, notLiked, "liked", "_id"));
    }

    @Test
    public void tracksTakeTheirColumnNames() {
        Uri tracks = TrackProvider.getContentUri(1);
        assertRows(tracks);
        resolver.insert(tracks, values("name", "x", "position", 1));
        resolver.insert(tracks, values("name", "y", "position", 0));
        String[] projection = {TrackProvider.Columns._ID, TrackProvider.Columns.NAME};
        // SQLite sorts NULL first in ascending order, so b, which has no position, comes before y
        // (0) and x (1).
        assertEquals(asList("b", "y", "x"), column(tracks, projection, "name", TrackProvider.Columns.POSITION));
    }

    @Test
    public void videos() {
        assertRows(VideoProvider.getContentUri(1));
    }

    @Test
    public void videoTermsNotifyVideos() {
        assertLinks(VideoTermProvider.getContentUri(1), "term_id", VideoProvider.getContentUri(1));
    }

    @Test
    public void gatheringsAreKeptApart() {
        resolver.insert(EventProvider.getContentUri(1), values("name", "a"));
        // Gathering 2 has its own database file, so the event added to gathering 1 is not seen
        // there.
        assertEquals(asList(), names(EventProvider.getContentUri(2)));
    }

    @Test
    public void unmatchedUrisAreRefused() {
        // The page provider does not match an events path, so each operation below must throw
        // IllegalArgumentException.
        Uri unknown = Uri.parse("content://" + PageProvider.AUTHORITY + "/gatherings/1/events");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("name", "a")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("name", "a"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }
}
