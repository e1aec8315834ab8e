/*
 * Puts two pictures and one song on the external storage, then opens the picture clean screen. It
 * waits for the two pictures to be listed, selects all, deletes through the confirm dialog, and
 * checks the empty state. The helpers build sized fixture files and click while draining the main
 * looper.
 */
package com.melnetec.superclean.activity.cleanpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Picture clean on pictures the test puts on the storage. */
@RunWith(RobolectricTestRunner.class)
public class PictureCleanActivityTest {

    /**
     * Parent folders are made first. setLength sizes the file without writing content, e.g. 1000
     * bytes for p.jpg.
     */
    private static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    private static void click(View view) {
        // The main looper is idled after each click so the posted dialog or list update is in
        // place for the next lookup.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPicturesAndDeletesAllSelected() throws Exception {
        File photo = file("DCIM/Camera/p.jpg", 1000);
        File shot = file("Pictures/Screenshots/q.png", 200);
        File song = file("Music/a.mp3", 300);

        PictureCleanActivity picture = Robolectric.buildActivity(PictureCleanActivity.class).setup().get();
        RecyclerView list = picture.findViewById(R.id.recycler_view);
        // Polls up to 10 seconds until both picture rows are laid out; a.mp3 is not expected in
        // the list.
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            AppStart.run(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // The screen's own check_box, not a row's, selects every listed picture, so both files go
        // with one confirm.
        click(picture.findViewById(R.id.check_box));
        click(picture.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));

        // Both pictures are gone, the song stays, and an empty list brings up ll_empty.
        assertFalse(photo.exists() || shot.exists());
        assertTrue(song.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.ll_empty).getVisibility());
    }
}
