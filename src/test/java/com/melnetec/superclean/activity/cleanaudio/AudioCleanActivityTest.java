/*
 * Creates files of set sizes on the external storage, opens the audio clean screen, ticks the
 * a.mp3 row and deletes it through the confirm dialog. It then checks that only that file is gone
 * and the list shrank by one. The file helper builds the fixtures before the activity starts. The
 * click helper drains the main looper after each tap, so the next step sees what the tap posted.
 */
package com.melnetec.superclean.activity.cleanaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** Audio clean on audio files the test puts on the storage. */
@RunWith(RobolectricTestRunner.class)
public class AudioCleanActivityTest {

    /**
     * Makes the parent folders first, such as Music for "Music/a.mp3". setLength then gives the
     * file its byte size without writing any content.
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
        view.performClick();
        // Idling runs the work the click posted to the main looper, so a dialog or list change
        // exists before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAudioFilesAndDeletesTheTicked() throws Exception {
        File ticked = file("Music/a.mp3", 1000);
        File kept = file("Download/sub/b.wav", 200);
        File text = file("Documents/c.txt", 300);

        AudioCleanActivity audio = Robolectric.buildActivity(AudioCleanActivity.class).setup().get();
        RecyclerView list = audio.findViewById(R.id.recycler_view);
        // The list fills after setup. The loop polls with AppStart.run(50) for up to 10 seconds
        // until two rows are laid out.
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < 2 && System.currentTimeMillis() < end) {
            AppStart.run(50);
        }
        // Only the .mp3 and .wav files are expected; c.txt stays out of the count.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order is not fixed, so the row whose tv_name reads a.mp3 is chosen, else row 1.
        View row = list.getChildAt(0);
        if (!"a.mp3".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
            row = list.getChildAt(1);
        }
        click(row.findViewById(R.id.check_box));
        click(audio.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));

        // b.wav was never ticked and c.txt was never listed, so both must survive.
        assertFalse(ticked.exists());
        assertTrue(kept.exists() && text.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
