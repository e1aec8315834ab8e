/*
 * Keeps MediaStore's external video, video thumbnail and file tables in in-memory SQLite,
 * registered by install under MediaStore.AUTHORITY, so the app's MediaStore queries and deletes
 * reach it. A test makes real sparse files with externalFile, adds rows through addVideo or
 * addFile on the installed instance, and the code under test then queries with its own selection.
 * delete removes the matching files from disk before removing their rows. insert, update and
 * getType do nothing.
 */
package com.melnetec.superclean;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The media provider for tests: MediaStore's external video, video thumbnail and file tables in
 * SQLite, queried with the caller's selection; deleting rows deletes their files, as the media
 * provider does.
 */
public class TestMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static TestMediaProvider install() {
        // Returns the instance Robolectric created, so rows added through it are the ones the
        // resolver sees.
        return Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _size INTEGER, title TEXT, date_added INTEGER)");
        return true;
    }

    /** A file of the given size (sparse) at path below the external storage. */
    public static File externalFile(String path, long size) throws IOException {
        // The path is taken relative to the external storage directory, and missing parent
        // directories are made.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its size without writing data; for example 1048576 makes a
            // 1 MiB file. An existing file is cut or grown to that size.
            r.setLength(size);
        }
        return f;
    }

    /** A video row for the file, with one thumbnail row; returns its id. */
    public long addVideo(File file) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        // _size is the file's real length on disk.
        v.put("_size", file.length());
        long id = db.insert("video", null, v);
        ContentValues t = new ContentValues();
        // The thumbnail path is the video path plus ".thumb"; no such file is created, so deleting
        // the row finds nothing to remove from disk.
        t.put("_data", file.getPath() + ".thumb");
        t.put("video_id", id);
        t.put("kind", MediaStore.Video.Thumbnails.MINI_KIND);
        db.insert("thumbnails", null, t);
        return id;
    }

    /** A row of the external files table for the file; returns its id. */
    public long addFile(File file, String mimeType) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_size", file.length());
        v.put("mime_type", mimeType);
        // Only the last extension is stripped: "clip.mp4" gives "clip", "a.tar.gz" gives "a.tar",
        // and a name with no dot stays as it is.
        v.put("title", file.getName().replaceAll("\\.[^.]*$", ""));
        // In seconds, as MediaStore keeps date_added.
        v.put("date_added", file.lastModified() / 1000);
        return db.insert("files", null, v);
    }

    private static String table(Uri uri) {
        // content://media/external/video/media, .../video/thumbnails, .../file
        if ("file".equals(uri.getPathSegments().get(1))) {
            return "files";
        }
        return "thumbnails".equals(uri.getPathSegments().get(2)) ? "thumbnails" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every column of the table: the video screen asks for columns the test has no use for.
        return db.query(table(uri), null, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The same selection is first used to find the _data paths, so each matching file is
        // removed from disk before its row.
        try (Cursor c = db.query(table(uri), new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        // Returns how many rows were removed.
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
