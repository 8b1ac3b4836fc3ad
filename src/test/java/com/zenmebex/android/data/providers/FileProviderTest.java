/*
 * Checks that FileProvider hands out a new URI under its own authority for each requested picture.
 * Those URIs must resolve to .jpg files in the public Pictures folder. It also checks that
 * moveFileToPictures moves a file there, keeping its extension, and removes the source. Moving a
 * missing file, or resolving a URI with an extra path segment, must throw FileNotFoundException.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    @Test
    public void picturesGetUrisAndResolveBack() throws Exception {
        // As on a phone, the public Pictures folder lies in external storage.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        Context context = RuntimeEnvironment.getApplication();

        Uri first = FileProvider.getUriForImageFile(context);
        Uri second = FileProvider.getUriForImageFile(context);
        // Two calls in a row must give different URIs, so each new picture gets its own file.
        assertNotEquals(first, second);
        assertEquals("com.jefferies.gd.events.fileprovider", first.getAuthority());
        assertTrue(FileProvider.getImageFileForUri(first).getName().endsWith(".jpg"));
        assertEquals(pictures, FileProvider.getImageFileForUri(second).getParentFile());

        // A .png file that is moved in keeps its extension, and the source no longer exists
        // afterwards.
        File photo = File.createTempFile("photo", ".png");
        Uri moved = FileProvider.moveFileToPictures(context, Uri.fromFile(photo));
        assertFalse(photo.exists());
        assertTrue(FileProvider.getImageFileForUri(moved).getName().endsWith(".png"));

        // A file with no extension, in a directory whose name contains a dot, must still be moved
        // into Pictures.
        File plain = new File(Files.createTempDirectory("shots.d").toFile(), "scan");
        assertTrue(plain.createNewFile());
        Uri movedPlain = FileProvider.moveFileToPictures(context, Uri.fromFile(plain));
        assertEquals(pictures, FileProvider.getImageFileForUri(movedPlain).getParentFile());
        assertFalse(plain.exists());

        // photo was already moved away, so moving it again throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> FileProvider.moveFileToPictures(context, Uri.fromFile(photo)));
        assertThrows(FileNotFoundException.class,
            () -> FileProvider.getImageFileForUri(Uri.withAppendedPath(first, "missing.jpg")));
    }
}
