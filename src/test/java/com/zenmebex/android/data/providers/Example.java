/*
 * Walks gathering 1 through the providers and prints the results instead of asserting them. It
 * inserts an event, a page, two social objects in one batch and a like, then lists the tables.
 * Next it renames one social object and deletes another through their row URIs. Finally it asks
 * FileProvider for a new picture URI and the file that URI resolves to.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Uses the providers of one gathering as the app would; the README shows how to run it. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Robolectric's application, whose resolver routes the content URIs below to the providers for
     * their authorities.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Arguments alternate key and value; for example, values("kind", "post", "name", "x") gives
     * kind=post and name=x. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Prints each row in _id order as the URI's last segment followed by column=value pairs, for
     * example "events: _id=1 name=Keynote". The try block closes the cursor.
     */
    private void list(Uri uri, String... projection) {
        try (Cursor cursor = resolver.query(uri, projection, null, null, "_id")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(uri.getLastPathSegment() + ":");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // insert returns the new row's URI, or null if the row was not added.
        System.out.println("added " + resolver.insert(EventProvider.getContentUri(1), values("name", "Keynote")));
        System.out.println("added " + resolver.insert(PageProvider.getContentUri(1), values("name", "Welcome")));
        Uri social = SocialObjectProvider.getContentUri(1);
        System.out.println("bulk-inserted " + resolver.bulkInsert(social, new ContentValues[] {
            values("kind", "post", "name", "Slides are up"), values("kind", "post", "name", "Lunch at 12")}));
        System.out.println("added " + resolver.insert(LikeProvider.getContentUri(1), values("entity_id", "1", "kind", "post")));
        list(EventProvider.getContentUri(1), "_id", "name");
        list(PageProvider.getContentUri(1), "_id", "name");
        // Per the tests, LIKED reads 1 for an object with a current like of the same kind and null
        // otherwise.
        list(social, "_id", "name", SocialObjectProvider.Columns.LIKED);

        // The row URI for social object 2, the second of the batch when the table starts empty.
        Uri lunch = SocialObjectProvider.getContentUri(1, 2);
        System.out.println("changed " + resolver.update(lunch, values("name", "Lunch at 1"), null, null));
        list(lunch, "_id", "name");
        // Deletes row 1 through its row URI; the printed count is 0 if that row does not exist.
        System.out.println("removed " + resolver.delete(SocialObjectProvider.getContentUri(1, 1), null, null));
        list(social, "_id", "name", SocialObjectProvider.Columns.LIKED);

        // Robolectric, playing the device, first puts the public Pictures folder in external storage.
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Gets a fresh picture URI and maps it back to its file in the Pictures folder set above.
        Uri picture = FileProvider.getUriForImageFile(context);
        System.out.println("picture " + picture + "\n  is " + FileProvider.getImageFileForUri(picture));
    }
}
