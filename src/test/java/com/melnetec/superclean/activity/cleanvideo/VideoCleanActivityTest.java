/*
 * Checks video clean against rows in the test MediaStore provider. It adds two real videos and a
 * row for a file that does not exist, and expects only the two to be listed. One row is ticked and
 * the other played in PlayVideoActivity. Then all are selected, a cancelled delete is tried, and a
 * confirmed delete empties the list. The second test checks that back leaves the screen at once.
 */
package com.melnetec.superclean.activity.cleanvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.TestMediaProvider;
import com.melnetec.superclean.activity.PlayVideoActivity;
import com.melnetec.superclean.utils.CleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Video clean, as the home tab opens it, on videos in the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class VideoCleanActivityTest {
    /**
     * 1024 * 1024 bytes; a.mp4 and b.mp4 are 3 and 5 MB.
     */
    private static final long MB = 1024 * 1024;

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosListedThenPlayedThenAllDeleted() throws Exception {
        // Installs the provider the videos are registered in; externalFile creates the files
        // themselves.
        TestMediaProvider media = TestMediaProvider.install();
        File a = TestMediaProvider.externalFile("DCIM/a.mp4", 3 * MB);
        File b = TestMediaProvider.externalFile("Movies/b.mp4", 5 * MB);
        media.addVideo(a);
        // A video with no thumbnail row is listed too.
        long noThumbnail = media.addVideo(b);
        // b's thumbnail row is removed, yet b must still be one of the two listed rows.
        media.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "video_id=" + noThumbnail, null);
        // gone.mp4 gets a MediaStore row but no file on disk. The expected count of 2 leaves it
        // out.
        media.addVideo(new File(Environment.getExternalStorageDirectory(), "gone.mp4"));

        VideoCleanActivity video = Robolectric.buildActivity(VideoCleanActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoCleanActivity.class.getName())).setup().get();
        RecyclerView list = video.findViewById(R.id.recycler_view);
        // Polls up to 10 seconds until the first row is laid out.
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            AppStart.run(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        TextView delete = video.findViewById(R.id.tv_delete);
        // Ticking row 1 puts 5 MB on the delete button, so row 1 holds b.mp4 and row 0 holds
        // a.mp4.
        click(list.getChildAt(1).findViewById(R.id.check_box));
        assertEquals("删除" + CleanUtils.formatSizeLabel(video, 5 * MB), delete.getText().toString());

        // The play icon of row 0 starts PlayVideoActivity. Its VideoView must get a.mp4's path,
        // and its back icon finishes it.
        click(list.getChildAt(0).findViewById(R.id.iv_play));
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals(a.getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
        click(player.findViewById(R.id.iv_back));
        assertTrue(player.isFinishing());

        // The screen-level check_box selects all, giving 3 + 5 = 8 MB on the button.
        click(video.findViewById(R.id.check_box));
        assertEquals("删除" + CleanUtils.formatSizeLabel(video, 8 * MB), delete.getText().toString());
        click(delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and deletes nothing. The second delete's confirm removes both
        // files and leaves ll_empty showing.
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(a.exists() && b.exists());
        click(delete);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void backLeaves() {
        VideoCleanActivity video = Robolectric.buildActivity(VideoCleanActivity.class).setup().get();
        // With nothing selected and no dialog, back finishes the screen directly.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }
}
