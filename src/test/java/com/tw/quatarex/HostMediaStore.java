/*
 * A ContentProvider that RecordTest registers under the media authority, backing each content URI
 * with a real file. insert hands out a new URI for a file media<n>.jpg under dir, call registers
 * an existing path under a file URI, and openFile opens whichever file a URI maps to, so the app's
 * camera output and media reads work on disk. The nested Images shadow replaces insertImage by
 * path by decoding the file and calling the bitmap overload.
 */
package com.tw.quatarex;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's media store, as far as the camera intent and MediaStore.insertImage use it. */
public class HostMediaStore extends ContentProvider {
    /** The host's insertImage of a file, as older hosts decode it (the file's pixels as stored). */
    @Implements(MediaStore.Images.Media.class)
    public static class Images {
        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            // Decodes without applying the EXIF orientation, so the image is stored with its
            // pixels exactly as written.
            return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
        }
    }

    final Map<Uri, File> files = new HashMap<>();
    final File dir;

    HostMediaStore(File dir) {
        this.dir = dir;
    }

    private Uri add(Uri base, File file) {
        // URIs are numbered from 1 in the order they are added: the first file becomes .../1 and
        // the second .../2; files are never removed, so numbers do not repeat.
        Uri uri = Uri.withAppendedPath(base, String.valueOf(files.size() + 1));
        files.put(uri, file);
        return uri;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The path passed as arg is wrapped in a URI and returned under EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, add(Uri.parse("content://media/external/file"), new File(arg)));
        return out;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // File names count from 0 while URIs count from 1, so the first insert writes media0.jpg
        // behind .../1.
        return add(uri, new File(dir, "media" + files.size() + ".jpg"));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed without storing anything.
        return 1;
    }
}
