/*
 * Creates and finds image files in the shared public Pictures directory and hands them out as
 * content URIs under one fixed authority. New files get a timestamped GD_ prefix plus the random
 * tail that File.createTempFile adds, so two calls in the same second still get distinct names.
 * moveFileToPictures renames an existing file into that directory and keeps its extension, while
 * getImageFileForUri maps a URI back to a file there by its last path segment.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {
    public static Uri getUriForImageFile(Context context) throws IOException {
        // The temp file is created on disk, empty, before its URI is built, so the URI always
        // names an existing file.
        return getUriForFile(context, getTempFileForImage());
    }

    public static Uri moveFileToPictures(Context context, Uri file) throws IOException {
        String selectedPath = file.getPath();
        File selectedFile = new File(selectedPath);
        if (!selectedFile.exists()) {
            throw new FileNotFoundException(selectedPath);
        }
        // The suffix is everything from the last dot of the file name, e.g. "/x/a.png" gives ".png";
        // a name with no dot gives no suffix.
        String selectedName = selectedFile.getName();
        int dot = selectedName.lastIndexOf('.');
        File pictureFile = createPicturesTempFile(dot < 0 ? "" : selectedName.substring(dot));
        // The target already exists as an empty temp file; renameTo returns false instead of
        // throwing, for example across filesystems, and that false becomes the IOException below.
        Uri result = getUriForFile(context, pictureFile);
        if (selectedFile.renameTo(pictureFile)) {
            return result;
        } else {
            throw new IOException("Could not move file into provider: " + selectedPath);
        }
    }

    private static File getTempFileForImage() throws IOException {
        return createPicturesTempFile(".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "com.jefferies.gd.events.fileprovider", file);
    }

    public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last path segment is used, so any directories in the URI are ignored: a URI
        // ending in /images/GD_x.jpg resolves to GD_x.jpg in Pictures.
        File imageFile = new File(directory, uri.getLastPathSegment());
        if (!imageFile.exists()) {
            throw new FileNotFoundException(imageFile.getAbsolutePath());
        } else {
            return imageFile;
        }
    }

    private static File createPicturesTempFile(String suffix) throws IOException {
        // Second-resolution stamp in the default locale and local time; the final name becomes
        // GD_<stamp>_<random chars><suffix>.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "GD_" + timeStamp + "_";
        return createPicturesTempFile(imageFileName, suffix);
    }

    private static File createPicturesTempFile(String prefix, String suffix) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        );
        // createTempFile needs a prefix of at least three characters and throws IOException when
        // the directory is missing or the file cannot be created.
        return File.createTempFile(prefix, suffix, storageDir);
    }

}
