/*
 * Registers a SQLite-backed content provider under the authority "media", so PhotoChooseActivity's
 * media-store queries read three fixed images in two buckets. It then checks the album list, the
 * photo grid once an album is picked, and the result intent after one picture is chosen. The
 * provider must exist before the activity is built. The grid is filled as soon as the activity
 * starts, while the album list fills later, so the test pumps the main looper until three album
 * entries appear.
 */
package com.common.android.library_common.util_common.view.photochooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.photochooser.adapter.AlbumAdapter;
import com.common.android.library_common.util_common.view.photochooser.adapter.vo.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The albums come from the media store; the pictures chosen in an album are handed back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseActivityTest {

    /** The media store under Robolectric: the images table in SQLite, its selection in parentheses. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database (create(null)), one per provider instance, gone with it.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, _data TEXT, _display_name TEXT)");
            // Each row is bucket id, bucket name, path: two images in bucket 11 and one in bucket
            // 22; _display_name is the path's last segment, for example "a.jpg".
            String[][] rows = {{"11", "Camera", "/sdcard/DCIM/Camera/a.jpg"}, {"11", "Camera", "/sdcard/DCIM/Camera/b.jpg"},
                    {"22", "Screenshots", "/sdcard/Pictures/Screenshots/s.png"}};
            for (String[] r : rows) {
                db.execSQL("INSERT INTO images (bucket_id, bucket_display_name, _data, _display_name) VALUES (?, ?, ?, ?)",
                        new Object[]{r[0], r[1], r[2], Uri.parse(r[2]).getLastPathSegment()});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The SQL is built from the caller's strings: projection must be non-null because
            // String.join throws on null, args bind to the ? marks in the selection, and a null
            // selection or sort leaves its clause out.
            return db.rawQuery("SELECT " + String.join(",", projection) + " FROM images" + (selection == null ? "" : " WHERE (" + selection + ")")
                    + (sort == null ? "" : " ORDER BY " + sort), args);
        }

        /**
         * Only query is used by the activity; the remaining operations return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void albumsListedAndChosenPicturesReturned() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PhotoChooseActivity activity = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        ListView albums = (ListView) activity.findViewById(R.id.select_album_listview);
        GridView photos = (GridView) activity.findViewById(R.id.gv_photos);
        // Before any album is chosen the grid holds every image, all three rows.
        assertEquals(3, photos.getAdapter().getCount());
        // Up to 300 passes of 10 ms each, about 3 s, stopping as soon as the album list holds
        // three entries.
        for (int i = 0; i < 300 && albums.getAdapter().getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlbumAdapter adapter = (AlbumAdapter) albums.getAdapter();
        // Entry 0 carries no album item; the two buckets follow in order, Camera then Screenshots.
        assertNull(adapter.getItem(0));
        assertEquals("Camera", adapter.getItem(1).name);
        assertEquals("Screenshots", adapter.getItem(2).name);

        // Position 2 is Screenshots, so the grid narrows to its single image.
        albums.performItemClick(null, 2, 2);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        // The done button ends the choice and sets the activity's result.
        activity.findViewById(R.id.tv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(activity).getResultIntent().getSerializableExtra(PhotoChooseActivity.KEY_IMAGES);
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/Pictures/Screenshots/s.png", chosen.get(0).realPath);
        // albumId is the row's bucket_id, 22 for Screenshots.
        assertEquals(22, chosen.get(0).albumId);
    }
}
